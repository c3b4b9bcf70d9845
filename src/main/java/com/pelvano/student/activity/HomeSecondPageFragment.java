/*
 * Drives a home sub-page that shows one of three panels, picked in showTab by the "msg1" argument:
 * a course-consulting form, a message list loaded from the server, or a complaint form. Each form
 * button validates its fields, shows a progress dialog and posts to the business servlet, and the
 * callback closes the dialog and toasts the result's message. MessageHandler takes incoming chat
 * messages as JSON, updates the DataManager store and rebuilds the chat and contact list adapters
 * through static fields that onCreate fills. Receivers registered in onActivityCreated are
 * released in onDestroyView.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;
import com.pelvano.student.R;
import com.pelvano.student.adapter.ChatListAdapter;
import com.pelvano.student.adapter.MessageListAdapter;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.MessageEntity;
import com.pelvano.student.model.UserEntity;
import com.pelvano.student.utils.DateUtils;
import com.pelvano.student.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeSecondPageFragment extends BaseFragment
{
	final String TAG = getClass().getSimpleName();
	/**
	 * Stays -1 until onCreate reads the "uid" preference, and remains -1 when none is stored.
	 */
	private int uid = -1;
	public String pageTitle;
	ProgressDialog progressDialog;
	/**
	 * Static and overwritten by each onCreate, so it refers to the most recently created instance.
	 */
	public static Fragment instance;
	/**
	 * Set true in onCreate and false when the back button runs goBack.
	 */
	public static boolean isActive;
	public static final int MODE_MESSAGE = 1;
	public static final int MODE_SEARCH = 2;
	/**
	 * An ExitReceiver built in onActivityCreated and registered with the local broadcast manager
	 * for the "HomeSecondPageFragment" action.
	 */
	BroadcastReceiver homePageReceiver;
	
	
	/**
	 * Both action strings are among the five that onActivityCreated registers resetReceiver for.
	 */
	public static final String RESET_LIST_ACTION = "com.yzxproject.resetList_second";
	public static final String END_FAILED_ACTION = "com.yzxproject.end_failed";

	@ViewInject(R.id.fragment_home_page_second_txt_title)
	private TextView titleView;
	
	@ViewInject(R.id.fragment_home_page_second_listview)
	ListView listView;
	
	@ViewInject(R.id.fragment_home_page_second_scv)
	private ScrollView scrollView;
	@ViewInject(R.id.fragment_home_page_second_txt_name)
	private TextView nameView;  //标题栏字符以及顺序！！！
	@ViewInject(R.id.fragment_home_page_second_txt_context)
	private TextView contentView;  //正文播放消息
	@ViewInject(R.id.fragment_home_page_second_txt_call)
	private TextView callView;  // 底部联系栏目
	@ViewInject(R.id.fragment_home_page_second_ll_lession)
	private LinearLayout llLesson;//课程咨询布局
	@ViewInject(R.id.fragment_home_page_second_edit_interested_teacher)
	EditText etInterestedTeacher;//感兴趣老师
	@ViewInject(R.id.fragment_home_page_second_edit_interested_subject)
	EditText etInterestedSubject;//感兴趣科目
	@ViewInject(R.id.fragment_home_page_second_edit_telephone_number)//电话号码
	private EditText etTelephone;

	@ViewInject(R.id.fragment_home_page_second_ll_complaint)//投诉建议布局
	private LinearLayout llComplaint;
	
	
	
	@ViewInject(R.id.fragment_home_page_second_edit_complain_contxt)//投诉内容
	EditText etComplainContent;
	
	@ViewInject(R.id.fragment_home_page_second_edit_complain_phone)//投诉者电话号码
	EditText etComplainPhone;
	private String interestedTeacher;//感兴趣老师
	private String interestedSubject;//感兴趣科目
	private String telephone;//电话
	private String complainContent;//投诉内容
	private String complainPhone;//投诉者电话号码
	/**
	 * Static so that MessageHandler can query the store with it; onCreate fills it from getApp().
	 */
	public static String loginUserId;//用户id
	/**
	 * An incoming message whose fromuid equals this value reloads the open chat; any other sender
	 * only has its unread count raised.
	 */
	public static String chatPartnerId = "";
	private String teacherName;//老师名字
	public static String currentUserName;//用户名字
	private static ChatListAdapter chatAdapter;
	private InputMethodManager inputMethodManager;
	/**
	 * Static and set only in onCreate; MessageHandler dereferences it, so no message may be
	 * handled before onCreate has run.
	 */
	private static DataManager messageStore;
	/**
	 * Replaced, not refilled, by each chat reload in MessageHandler.
	 */
	private static List<MessageEntity> messages = new ArrayList<MessageEntity>();

	public HomeSecondPageFragment()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		uid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("uid", -1);
		isActive = true;
		// Kept for hideKeyboard and hideViewTouchListener, which both run after onCreate.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// the chat store and the IM account that MessageHandler reads
		messageStore = DataManager.getInstance(getActivity());
		loginUserId = getApp().getUcClientNumber();
		currentUserName = getApp().getUsername();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_page_second, container, false);
		// Injection fills the @ViewInject fields, so it has to come before the first use of
		// callView and the other views below.
		ViewUtils.inject(this, view);
		
		// The call bar stays hidden on this page.
		callView.setVisibility(View.GONE);
		// Read before showTab, which picks its text variant by whether this is null.
		teacherName = getApp().getTeacherName();
		// Bundle.getInt returns 0 when "msg1" is absent, so a missing argument opens the
		// consulting panel.
		showTab(getArguments().getInt("msg1"));
		
		nameView.setText(String.format(getString(R.string.home_page_second_txt_name), getApp().getUsername()));
		
		// 隐藏键盘监听器
		llComplaint.setOnTouchListener(new hideViewTouchListener());
		// Touching either form background hides the soft keyboard.
		llLesson.setOnTouchListener(new hideViewTouchListener());
		return view;
	}

	/**
	 * 根据不同的tab显示不同的隐藏内容
	 */
	void showTab(int showTab)
	{
		// Each case sets the title and the visibility of the list, the scroll view and the two
		// form layouts; values other than 0, 1 or 2 change nothing.
		switch(showTab)
		{
		case 0://显示课程咨询界面
			trackEvent("stu_pad_index_consulting");
			titleView.setText(getString(R.string.home_page_lesson_about_consulting));
			// With no stored teacher name a generic text is shown; otherwise the name is formatted
			// into the string resource.
			if(teacherName==null){
				contentView.setText(getString(R.string.home_page_second_txt_context_teacher1));
			}else{
				contentView.setText(String.format(getString(R.string.home_page_second_txt_context_teacher), teacherName));
			}
			listView.setVisibility(View.GONE);
			llComplaint.setVisibility(View.GONE);
			llLesson.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			break;
		case 1://显示信使
			trackEvent("stu_pad_index_yimi");
			titleView.setText(getString(R.string.home_page_yimi_messenger));
			listView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			llComplaint.setVisibility(View.GONE);
			llLesson.setVisibility(View.GONE);
			showProgress("\u6b63\u5728\u83b7\u53d6\u6d88\u606f");
			fetchYmail();
			break;
		case 2://投诉建议
			trackEvent("stu_pad_index_complaints");
			titleView.setText(getString(R.string.home_page_complaints_suggestions));
			listView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			llComplaint.setVisibility(View.VISIBLE);
			llLesson.setVisibility(View.GONE);
			if(teacherName==null){
				contentView.setText(getString(R.string.home_page_second_txt_context_complain1));
			}else{
				contentView.setText(String.format(getString(R.string.home_page_second_txt_context_complain), teacherName));
			}
			break;
		}
		
	}

	//			加入其他老师按钮
	@OnClick(R.id.fragment_home_page_second_btn_interested_send)
	public void btn_interested_send(View view){
		interestedTeacher = etInterestedTeacher.getText().toString();
		interestedSubject = etInterestedSubject.getText().toString();
		telephone = etTelephone.getText().toString();
		if(isBlank(interestedTeacher)){
			ToastUtil.showToast(getActivity(), getString(R.string.please_enter_the_teacher_you_are_interested_in));
		}else if(isBlank(interestedSubject)){
				ToastUtil.showToast(getActivity(), getString(R.string.please_enter_the_subject_you_are_interested_in));				
		}else if (isBlank(telephone)) {
			ToastUtil.showToast(getActivity(), getString(R.string.please_enter_your_phone_number));// 请输入你的手机号码
		} else
		{
			if (!DateUtils.isMobileNumber(telephone))
			{
				ToastUtil.showToast(getActivity(), getString(R.string.register_toast_error_phone));// 手机号码不合法、错误
			} else{ //发送请求
				showProgress("\u6b63\u5728\u63d0\u4ea4\u3002\u3002\u3002");
				sendConsult();
			}
		}
		
	}
	
	// 提交建议按钮
	@OnClick(R.id.fragment_home_page_second_btn_complain_send)
	public void btn_complain_send(View view){
		complainContent = etComplainContent.getText().toString();
		complainPhone = etComplainPhone.getText().toString();
		if(isBlank(complainContent)){
			ToastUtil.showToast(getActivity(), getString(R.string.submit_the_content_cannot_be_empty));
		}else if(isBlank(complainPhone)){
			ToastUtil.showToast(getActivity(), getString(R.string.please_enter_your_phone_number));
		}else{
			if (!DateUtils.isMobileNumber(complainPhone))
			{
				ToastUtil.showToast(getActivity(), getString(R.string.register_toast_error_phone));// 手机号码不合法、错误
			} else{
				showProgress("\u6b63\u5728\u63d0\u4ea4\u3002\u3002\u3002");
				sendComplaint();
			}
		}
	}

	@OnClick(R.id.fragment_home_page_back)
	public void goBack(View view)
	{
		// Cleared before leaving. A local "FirstPageFragment" broadcast goes out, the fragment is
		// popped and the keyboard is hidden from all five inputs.
		isActive = false;
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("FirstPageFragment"));
		getFragmentManager().popBackStack();
		hideKeyboard();
	}

	/**
	 * Posts the "add_consult" action with the student id and a message formatted from the three
	 * stored fields; the callback closes the progress dialog and toasts the result's message.
	 */
	private void sendConsult()
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", getApp().getStudentId());
		parameters.put("message", String.format(getString(R.string.home_page_second_be_interested_send_message), interestedTeacher,	interestedSubject, telephone));

		BusinessRequest.request("http://www.edu-service.example:8080/mis/data/business/messages/BusinessMessagesServlet", "add_consult", parameters, new Consumer<BusinessResult>()
		{

			@Override
			public void accept(BusinessResult data)
			{
				dismissProgress();
				ToastUtil.showToast(getActivity(), data.message);

			}
		});
	}

	/**
	 * Posts "get_ymail" for the student id, and the reply goes to a ChatListLoadHandler holding
	 * this fragment; the progress dialog was already opened by showTab.
	 */
	private void fetchYmail()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", getApp().getStudentId());

		HttpHelper.postAction("http://www.edu-service.example:8080/mis/data/business/messages/BusinessMessagesServlet", "get_ymail", params,
				new ChatListLoadHandler(this));
	}

	/**
	 * Works like sendConsult, but with the "add_complaints" action and a message formatted from
	 * the complaint content and phone.
	 */
	private void sendComplaint()
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", getApp().getStudentId());
		parameters.put("message", String.format(getString(R.string.home_page_second_complaints_message), complainContent, complainPhone));

		BusinessRequest.request("http://www.edu-service.example:8080/mis/data/business/messages/BusinessMessagesServlet", "add_complaints", parameters, new Consumer<BusinessResult>()
		{

			@Override
			public void accept(BusinessResult data)
			{
				dismissProgress();
				ToastUtil.showToast(getActivity(), data.message);

			}
		});
	}
	
	/**
	 * Handles only msg.what 1, whose obj is a JSON string with "fromuid" and "msg". It holds the
	 * fragment through a weak reference, so a pending message does not keep the fragment alive.
	 */
	class MessageHandler extends Handler
	{
		@SuppressWarnings("unchecked")
		WeakReference<Fragment> fragmentRef;

		MessageHandler(Fragment fragment)
		{
			this.fragmentRef = new WeakReference<Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			String result = "";
			Fragment fragment = fragmentRef.get();
			switch (msg.what)
			{
			case 1:
				// A null payload is ignored.
				if (msg.obj == null)
					break;
				result = (String) msg.obj;

					if (result != null)
					{
						Log.d("uc", "ret msg : " + "\n" + result);
						JSONObject jsonObj;
						try
						{
							jsonObj = new JSONObject(result);
							// getString throws JSONException when a key is missing; the catch
							// below logs it and leaves all lists unchanged.
							String msgSender = jsonObj.getString("fromuid");
							String content = jsonObj.getString("msg");
							if (msgSender.equals(chatPartnerId))
							{
								// reload chat panel
								messages.clear();
								// clear empties the list the current chatAdapter holds; the
								// reference then moves to the freshly queried messages between the
								// partner and the logged-in user.
								messages = messageStore.queryMessages(chatPartnerId, loginUserId);
								chatAdapter = new ChatListAdapter(fragment.getActivity(), messages, currentUserName);
								listView.setAdapter(chatAdapter);

								// update list panel
								List<UserEntity> chatPartner = messageStore.queryUsersWithFilter(msgSender, loginUserId);
								// Only a partner already in the store is updated. Its last message
								// text goes into the email field and the current time into the
								// last-login time, then the whole contact list is re-queried for
								// ItemDetailFragment's shared list view.
								if (chatPartner.size() > 0)
								{
									UserEntity user = chatPartner.get(0);
									user.setEmail(content);
									user.setLastLoginTime(new Date().getTime());
									messageStore.updateUser(user);
									chatPartner = messageStore.queryUsers(loginUserId);
									MessageListAdapter mListAdapter = new MessageListAdapter(
											fragment.getActivity(), 
											chatPartner);
									ItemDetailFragment.sharedListView.setAdapter(mListAdapter);
								}
							}
							else
							{
								// update unread number
								List<UserEntity> sender = messageStore.queryUsersWithFilter(msgSender, loginUserId);
								if (sender != null && sender.size() > 0)
								{
									UserEntity user = sender.get(0);
									// The unread count is kept in userType, so a sender at 2 goes
									// to 3 for this message.
									user.setUserType(user.getUserType() + 1);
									user.setEmail(content);
									user.setLastLoginTime(new Date().getTime());
									messageStore.updateUser(user);
									sender = messageStore.queryUsers(loginUserId);
									MessageListAdapter adapter = new MessageListAdapter(
											fragment.getActivity(), sender);
									ItemDetailFragment.sharedListView.setAdapter(adapter);
								}
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}

				}
			}
		}
	}

	/**
	 * Copies the stream into memory in 1024-byte reads and decodes it once at the end as UTF-8, so
	 * a multi-byte character split across two reads still decodes correctly. An empty stream
	 * yields an empty string, and the stream is left open.
	 */
	protected String readStream(InputStream is) throws Exception
	{
		int i = -1;
		byte[] b = new byte[1024];
		StringBuilder sb = new StringBuilder("");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while ((i = is.read(b)) != -1)
		{
			out.write(b, 0, i);
		}
		sb.append(new String(out.toByteArray(), "UTF-8"));
		return sb.toString();
	}

	// 隐藏键盘
	class hideViewTouchListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);//隐藏软键盘
			// Returning false leaves the touch unconsumed, so the touched view still handles it
			// after the keyboard is hidden.
			return false;
		}
	}
	
	
	/**
	 * Makes two registrations: the ExitReceiver hears only local broadcasts of the
	 * "HomeSecondPageFragment" action, while resetReceiver is registered on the activity for five
	 * actions sent through the system. Both are undone in onDestroyView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)//注册消息监听器
	{
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("HomeSecondPageFragment");
		homePageReceiver = new ExitReceiver(this);
		
		// 注册本地广播监听器
		localBroadcastManager.registerReceiver(homePageReceiver, intentFilter);
		IntentFilter resetFilter = new IntentFilter(RESET_LIST_ACTION);
		resetFilter.addAction("com.lanlevio.send_file");
		resetFilter.addAction(END_FAILED_ACTION);
		resetFilter.addAction("com.lanlevio.dial.state");
		resetFilter.addAction("com.lanlevio.answer");
		getActivity().registerReceiver(resetReceiver, resetFilter);
		super.onActivityCreated(savedInstanceState);
	}
	final void hideKeyboard()
	{
		// Each input's window token is passed, so the keyboard is hidden whichever field had
		// focus.
		inputMethodManager.hideSoftInputFromWindow(etInterestedTeacher.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(etInterestedSubject.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(etTelephone.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(etComplainContent.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(etComplainPhone.getWindowToken(), 0);
		
	}
	
	@Override
	public void onDestroyView()
	{
		// Any exception from these calls is swallowed so that super.onDestroyView still runs; a
		// call that throws skips the calls after it.
		try
		{
			// the receiver was registered with the local broadcast manager
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(homePageReceiver);
			getActivity().unregisterReceiver(resetReceiver);
			getActivity().unregisterReceiver(homePageReceiver);
		}
		catch (Exception e)
		{
		}
		
		super.onDestroyView();
	}
	private EditText editText;
	private InputMethodManager inputManager;
	/**
	 * Created together with the fragment, before onActivityCreated registers it.
	 */
	private BroadcastReceiver resetReceiver = new HomeCallStateReceiver(this);

	final void dismissProgress()
	{
		// Null-safe, so a callback may call this even if no dialog was ever shown.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void showProgress(String message)
	{
		// One dialog is reused: the first call creates it, and later calls dismiss it before
		// setting the new message and showing it again.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(getActivity());
		}
		else
		{
			progressDialog.dismiss();
		}
		progressDialog.setIndeterminate(true);
		// Not cancelable, so only dismissProgress closes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Built at construction, with this fragment as its weak target.
	 */
	final MessageHandler handler = new MessageHandler(this);
}

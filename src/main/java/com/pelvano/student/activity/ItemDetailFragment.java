/*
 * Builds the detail pane for one home-menu entry. onCreate resolves the entry from the page_id
 * argument, and onCreateView parses its id into a tab constant, then inflates and wires that tab's
 * layout. Results from background requests come back through callback classes that post Message
 * objects to uiHandler via sendUiMessage. System broadcasts go to CallEventReceiver and local ones
 * to ListRefreshReceiver. The shown helper classes read and write this fragment's package-visible
 * fields, such as the filters, label views, progress dialog and pager, directly. The receivers
 * registered in onCreate and onActivityCreated are removed in onDestroyView.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.libs.business.BusinessApi;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.log.core.Logger;
import com.pelvano.student.R;
import com.pelvano.student.adapter.CurriculumAdapter;
import com.pelvano.student.adapter.FragmentTabAdapter;
import com.pelvano.student.adapter.HomeItemAdapter;
import com.pelvano.student.adapter.MessageListAdapter;
import com.pelvano.student.adapter.TeacherPagerAdapter;
import com.pelvano.student.http.UcpaasClient;
import com.pelvano.student.model.UserEntity;
import com.pelvano.student.menu.HomeMenu;
import com.pelvano.student.menu.HomeShortcuts;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.student.utils.DensityUtils;
import com.pelvano.student.utils.Md5Util;
import com.pelvano.student.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页内容展示
 */
@SuppressLint("NewApi")
public class ItemDetailFragment extends BaseFragment {

	/**
	 * Receiver for the local FirstPageFragment action; it is created in onActivityCreated and
	 * unregistered in onDestroyView.
	 */
	BroadcastReceiver localReceiver;
	/**
	 * Used as the log tag here and by the helper classes that hold this fragment.
	 */
	final String logTag;
	/**
	 * The hosting activity, captured in onCreate and passed to the list adapters.
	 */
	Context context;

	private TeacherPagerAdapter surveyAdapter;
	/**
	 * Created in setupViewPager; the two teacher buttons switch its pages through setCurrentItem.
	 */
	ViewPager pager;

	public MessageListAdapter sessionData;
	/**
	 * Menu entry looked up from the page_id argument. It stays null without that argument, which
	 * makes onCreateView show the personal center.
	 */
	private HomeMenu.HomeMenuItem pageItem;
	public static final String PAGE_ID_KEY = "page_id";
	/**
	 * Tab ids matched against the parsed menu-entry id in onCreateView. An id matching none of
	 * them leaves the returned view null.
	 */
	public static final int TAB_HOME_MESSAGE = 1;
	public static final int TAB_MY_TEACHER = 2;
	public static final int TAB_SCHEDULE = 3;
	public static final int TAB_QA = 4;
	public static final int TAB_SETTING = 5;
	public static final int TAB_PERSONAL_CENTER = 6;
	public static final int TAB_MY_TEACHER_WEBVIEW = 12;
	/**
	 * Values of Message.what for uiHandler, sent through sendUiMessage.
	 */
	static final int MSG_TODAY_COURSES = 1001;
	static final int MSG_LOAD_ERROR = 1002;
	static final int MSG_COURSE_LIST = 1003;
	static final int MSG_SEARCH_RESULT = 1004;

	private int currentTab = 0;
	private ListView messageListView;
	HomeItemAdapter messageAdapter;
	/**
	 * Set to the message list when the message tab is built, so other classes can reach it
	 * statically.
	 */
	public static ListView sharedListView;
	public static FrameLayout sharedFrameLayout;

	private UcpaasClient httpHelper;

	private int screenWidth;
	/**
	 * Screen width minus the width of ItemListActivity's list. It sizes the detail layouts and
	 * centers the teacher tab indicator.
	 */
	private int contentWidth;

	private FrameLayout.LayoutParams contentLayoutParams;
	private CallFragment cachedFragment;

	private TextView tabIndicatorText;
	/**
	 * 100dp in pixels, computed in onCreate. It is both the indicator's width and the distance it
	 * moves per pager page.
	 */
	private Integer indicatorWidthPx = 0;
	private int indicatorX;
	private RelativeLayout.LayoutParams tabIndicatorParams;

	Button currentTeacherButton;
	Button allTeacherButton;

	WebView teacherWebView;
	/**
	 * Index last handed to HomeSecondPageFragment, -1 until a row is chosen. selectTab uses it to
	 * avoid re-broadcasting the same index.
	 */
	private int selectedMessageIndex = -1;
	/**
	 * Row to select from the msg2 argument; -1 means none, and the message tab then shows the
	 * curriculum fragment.
	 */
	private int requestedTab = -1;

	// 通话事件接收器
	private BroadcastReceiver callEventReceiver = new CallEventReceiver(this);

	// 课程表
	private CurriculumFragment homeFragment;

	// 点击事件监听
	private View.OnClickListener tabClickListener = new TabActionClickListener(
			this);
	private TextView webBackButton;
	private TextView webForwardButton;
	private TextView webReloadButton;
	/**
	 * Shows the URL of the page currently loading in the teacher WebView.
	 */
	private TextView webUrlText;

	ListViewForScrollView todayCourseList;
	/**
	 * Filter values sent by searchCourses. The schedule tab resets both to "-1", and
	 * CallEventReceiver replaces them with MyDialog choices.
	 */
	String courseStateFilter;
	String courseSubjectFilter;
	TextView courseStateText;
	TextView courseSubjectText;
	private TextView courseSearchText;
	ListViewForScrollView searchCourseList;

	/**
	 * One reusable dialog. showProgress creates it once and re-shows it later; dismissProgress and
	 * CallEventReceiver hide it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Receives the MSG_* messages posted through sendUiMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new CourseMessageHandler(this);

	/**
	 * 课程点击事件
	 */
	CurriculumAdapter.CourseClickCallback scheduleItemListener = new ScheduleCourseClickListener(
			this);

	/**
	 * getClass() is the runtime class, so a subclass logs under its own name.
	 */
	public ItemDetailFragment() {
		logTag = this.getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// The shared HTTP client is initialised with the activity here, before loadCourseSubjects
		// can use it in onResume.
		httpHelper = UcpaasClient.getInstance();
		httpHelper.init(this.getActivity());

		WindowManager windowManager = (WindowManager) this.getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		// For example, a 1280px screen with a 400px list leaves contentWidth 880px.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		contentWidth = screenWidth - ItemListActivity.listWidth;

		// For example, 100dp becomes 200px at density 2.0.
		indicatorWidthPx = DensityUtils.dip2px(this.getActivity(),
				100.0F);

		// Covers every action CallEventReceiver branches on, plus callback and call_time, which
		// there only dismiss the progress dialog.
		IntentFilter filter = new IntentFilter(
				"com.yzxproject.resetList_second");
		filter.addAction("com.lanlevio.send_file");
		filter.addAction("com.lanlevio.dial.state");
		filter.addAction("com.yzxproject.end_failed");
		filter.addAction("com.lanlevio.callback");
		filter.addAction("com.lanlevio.answer");
		filter.addAction("com.lanlevio.call_time");
		filter.addAction("com.linkedshell.privatetutor.activity.MyDialog");
		this.getActivity().registerReceiver(callEventReceiver, filter);

		// getArguments() is dereferenced without a check, so the fragment must be created with an
		// arguments Bundle.
		if (getArguments().containsKey(PAGE_ID_KEY)) {
			String pageId = getArguments().getString(PAGE_ID_KEY);
			pageItem = HomeMenu.itemsById.get(pageId);
		}
		// msg2 names a row that the message tab selects as soon as its list is built.
		if (getArguments().containsKey("msg2")) {
			requestedTab = getArguments().getInt("msg2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a menu entry the personal center is shown. Otherwise the entry id must parse as
		// an int, e.g. "3" selects the schedule tab.
		currentTab = 0;
		if (pageItem == null) {
			currentTab = TAB_PERSONAL_CENTER;
		} else {
			currentTab = Integer.parseInt(pageItem.id);
		}

		View rootView = null;

		switch (currentTab) {
		case TAB_HOME_MESSAGE:
			trackEvent("stu_pad_index_page");
			// Puts the curriculum fragment into the second container; showMessageFragment later
			// reuses this same instance.
			initMessageFragment();

			rootView = inflater.inflate(
					R.layout.fragment_item_home_page_message, container, false);
			messageListView = (ListView) rootView
					.findViewById(R.id.home_page_message_listView);
			// Published statically so other classes can reach the message list.
			sharedListView = messageListView;
			messageAdapter = new HomeItemAdapter(context,
					HomeShortcuts.shortcuts);
			// -1 starts with no row highlighted.
			messageAdapter.setSelectedPosition(-1);
			messageListView.setAdapter(messageAdapter);
			messageListView.setOnItemClickListener(new CourseItemClickListener(
					this));
			// A requested row opens its second page instead of the default curriculum view.
			if (-1 != requestedTab) {
				selectTab(requestedTab);
			} else {
				showMessageFragment();
			}
			break;
		case TAB_SCHEDULE:
			trackEvent("stu_pad_index_schedule");
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_schedule);
			fitLayoutWidth(rootView);
			{
				// Both filters restart at "-1" whenever the schedule tab is built.
				courseSubjectFilter = "-1";
				courseStateFilter = "-1";

				courseStateText = (TextView) rootView
						.findViewById(R.id.fragment_item_txt_course_state);

				courseSubjectText = (TextView) rootView
						.findViewById(R.id.fragment_item_txt_course_subject);

				courseSearchText = (TextView) rootView
						.findViewById(R.id.fragment_item_txt_course_search);
				courseSearchText.setOnClickListener(this.tabClickListener);

				courseStateText.setOnClickListener(this.tabClickListener);
				courseSubjectText.setOnClickListener(this.tabClickListener);

				todayCourseList = (ListViewForScrollView) rootView
						.findViewById(R.id.fragment_item_listviewforscroolview);
				searchCourseList = (ListViewForScrollView) rootView
						.findViewById(R.id.fragment_item_listviewforscroolview_search);

				// Courses already cached on the app are shown directly; an empty list triggers
				// loadTodayCourses instead.
				List<StudentTodayCourse> courses = getApp().getTodayCourses();
				if (courses.size() > 0) {
					CurriculumAdapter todayCourseAdapter = new CurriculumAdapter(
							context, courses, this.scheduleItemListener,
							0);
					todayCourseList.setAdapter(todayCourseAdapter);
				} else {
					this.loadTodayCourses();
				}
			}

			break;
		case TAB_QA:
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_qa);
			fitLayoutWidth(rootView);
			break;
		case TAB_SETTING:
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_setting);
			fitLayoutWidth(rootView);
			break;
		case TAB_PERSONAL_CENTER:
			trackEvent("stu_pad_info");
			// Marks row 5 of the left list as active so the list matches this tab, even when it
			// was reached without a menu entry.
			ItemListActivity.listFragment.setActivatedPosition(5);
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_personal_center);

			LinearLayout accountSettingLayout = (LinearLayout) rootView
					.findViewById(R.id.personal_center_ll_account_setting);
			LinearLayout changePasswordLayout = (LinearLayout) rootView
					.findViewById(R.id.personal_center_ll_change_password);
			Button exitButton = (Button) rootView
					.findViewById(R.id.personal_center_btn_exit_account);

			accountSettingLayout.setOnClickListener(this.tabClickListener);
			changePasswordLayout.setOnClickListener(this.tabClickListener);
			exitButton.setOnClickListener(this.tabClickListener);
			break;
		case TAB_MY_TEACHER:
			// A local broadcast to MyTeacherPageFragment with msg1 -1 is sent before this tab's
			// views are inflated.
			Intent intent = new Intent(
					"MyTeacherPageFragment");
			intent.putExtra("msg1", -1);
			LocalBroadcastManager.getInstance(getActivity())
					.sendBroadcast(intent);
			Logger.logError(logTag, "textView_tab>>>>>>>" + tabIndicatorText);
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_my_teacher);
			tabIndicatorText = (TextView) rootView
					.findViewById(R.id.textView_tiao);
			tabIndicatorParams = (RelativeLayout.LayoutParams) tabIndicatorText
					.getLayoutParams();
			currentTeacherButton = (Button) rootView
					.findViewById(R.id.my_teacher_btn_teacher_current);
			allTeacherButton = (Button) rootView
					.findViewById(R.id.my_teacher_btn_teacher_all);
			// Opaque black text marks the current-teachers button on entry.
			currentTeacherButton.setTextColor(0xff000000);
			bindTeacherButtons();

			setupViewPager(rootView);
			// Uses tabIndicatorText and its params looked up above, so it must run after those
			// lookups.
			resetIndicator();
			break;
		case TAB_MY_TEACHER_WEBVIEW:
			trackEvent("stu_pad_index_my_teacher");
			rootView = inflateTab(inflater, container,
					R.layout.fragment_item_my_teacher_webview);
			teacherWebView = (WebView) rootView
					.findViewById(R.id.my_teacher_mywebview);
			webBackButton = (TextView) rootView
					.findViewById(R.id.my_teacher_webview_btn_back);
			webForwardButton = (TextView) rootView
					.findViewById(R.id.my_teacher_webview_btn_forward);
			webReloadButton = (TextView) rootView
					.findViewById(R.id.my_teacher_webview_btn_reload);
			webUrlText = (TextView) rootView
					.findViewById(R.id.my_teacher_webview_txt_url);
			{
				webBackButton.setOnClickListener(this.tabClickListener);
				webForwardButton.setOnClickListener(this.tabClickListener);
				webReloadButton.setOnClickListener(this.tabClickListener);
				// Keeps link navigation inside this WebView and ties the progress dialog and URL
				// label to page loads.
				teacherWebView.setWebViewClient(new TabWebViewClient());
				// The username and the Md5Util digest of the stored password go into the page's
				// query string.
				teacherWebView
						.loadUrl("http://www.tutoring.example/courses?userName="
								+ getApp().getUsername() + "&password="
								+ Md5Util.md5(getApp().getUserPwd().getBytes()));
			}
			break;
		default:
			break;
		}
		// Recorded even when the id matched no case and rootView is null.
		getApp().setCurrentTab(currentTab);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the schedule tab refetches, and only when the app flags its cached today-courses as
		// needing refresh.
		if (TAB_SCHEDULE == currentTab) {
			if (getApp().needRefreshTodayCourses()) {
				this.showProgress("正在获取今日课程。。。");
				this.loadTodayCourses();
			}
		}
		// While the app has no subjects, each resume requests them again; SubjectResponseHandler
		// stores them on success.
		if (null == getApp().getMenuItems()) {
			this.loadCourseSubjects();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registered through LocalBroadcastManager, so only in-process FirstPageFragment
		// broadcasts reach ListRefreshReceiver.
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("FirstPageFragment");
		localReceiver = new ListRefreshReceiver(this);
		lbm.registerReceiver(localReceiver, filter);
		super.onActivityCreated(savedInstanceState);
	}

	// 设置布局宽度为内容区域宽度
	private void fitLayoutWidth(View rootView) {
		// The cast needs FrameLayout params, which inflate(..., container, false) produces only
		// when the container is a FrameLayout.
		contentLayoutParams = (FrameLayout.LayoutParams) rootView
				.getLayoutParams();
		contentLayoutParams.width = contentWidth;
		rootView.setLayoutParams(contentLayoutParams);
	}

	private void initMessageFragment() {
		// Clears the static caller number, then replaces whatever is in the second container with
		// a new curriculum fragment.
		CallFragment.callerNumber = "";
		homeFragment = new CurriculumFragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.item_detail_container2, homeFragment).commit();
	}

	void selectTab(int position) {
		// Highlights the row first, then either notifies the second page that is already shown or
		// creates a new one.
		messageAdapter.setSelectedPosition(position);
		messageAdapter.notifyDataSetChanged();
		Logger.logError(logTag, "select_message="
				+ selectedMessageIndex + ";arg2=" + position);
		// When HomeSecondPageFragment is active, a new index is broadcast to it; selecting the
		// current index again sends nothing.
		if (HomeSecondPageFragment.isActive) {
			if (selectedMessageIndex != position) {
				selectedMessageIndex = position;
				final Intent intent = new Intent(
						"HomeSecondPageFragment");
				intent.putExtra("msg1", position);
				LocalBroadcastManager.getInstance(getActivity())
						.sendBroadcast(intent);
			}
		} else {
			// Otherwise a new page is created with the index as its msg1 argument and pushed on
			// the back stack, so Back returns to the previous content.
			selectedMessageIndex = position;
			// 将消息的ID码封装值其中，传递到下一级Fragment
			Bundle arguments = new Bundle();
			arguments.putInt("msg1", selectedMessageIndex);
			HomeSecondPageFragment fragment = new HomeSecondPageFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container2, fragment)
					.addToBackStack(null).commit();
		}
	}

	/** 打开联系人的聊天页 */
	void openChat(UserEntity contact) {
		// Places a new CallFragment for the home page in the second container through the child
		// fragment manager and keeps it in cachedFragment.
		Bundle arguments = new Bundle();
		arguments.putString(CallFragment.ARG_ITEM_ID, String.valueOf(CallFragment.PAGE_HOME));
		arguments.putString(CallFragment.ARG_CALLER_NUMBER, contact.getAvatarUrl());
		arguments.putString(CallFragment.ARG_NAME_CN, contact.getAvatarUrl());
		cachedFragment = new CallFragment();
		cachedFragment.setArguments(arguments);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container2, cachedFragment).commit();
	}

	private View inflateTab(LayoutInflater inflater, ViewGroup container,
			int layoutId) {
		// A live CallFragment is hidden and its caller number cleared before another tab's layout
		// is inflated.
		if (null != CallFragment.instance) {
			getChildFragmentManager().beginTransaction()
					.hide(CallFragment.instance).commit();
			CallFragment.callerNumber = "";
		}
		return inflater.inflate(layoutId, container, false);
	}

	private void setupViewPager(View surveyView) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		// Page 0 is built with argument 1 and page 1 with argument 0. The two page buttons select
		// pages by these indices, and moveIndicator assumes exactly two pages.
		TeacherSearchFragment currentTeachers = new TeacherSearchFragment(1);
		TeacherSearchFragment allTeachers = new TeacherSearchFragment(0);

		fragmentList.add(currentTeachers);
		fragmentList.add(allTeachers);

		// The pager uses the activity's fragment manager, not this fragment's child manager.
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();

		// The same list is also stored on the app.
		getApp().setFragments(fragmentList);
		surveyAdapter = new TeacherPagerAdapter(getActivity());
		pager = (ViewPager) surveyView
				.findViewById(R.id.viewpager_person_reality_survey_item);
		pager.setAdapter(new FragmentTabAdapter(fragmentManager, fragmentList));
		// Puts a 20px gap between pages and fills it with the shape_line drawable.
		pager.setPageMargin(20);
		pager.setPageMarginDrawable(R.drawable.shape_line);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void loadTodayCourses() {
		// The dialog shows before the request. The student id stored as a string is parsed to int,
		// and results return through TodayCoursesCallback and MessageCallback.
		this.showProgress("正在获取今日课程...");
		try {
			BusinessApi.getTodayLessons(new TodayCoursesCallback(this),
					new MessageCallback(this),
					Integer.parseInt(getApp().getStudentId()));
		} catch (Exception e) {

		}
	}

	// 发消息给界面代码执行
	void sendUiMessage(int messageId, Object message) {
		// Message.obtain takes a pooled message; what selects the handler branch and obj carries
		// the payload. sendMessage may be called from any thread, and the message runs on the
		// handler's Looper.
		Message msg = Message.obtain();
		msg.what = messageId;
		msg.obj = message;
		this.uiHandler.sendMessage(msg);
	}

	final void searchCourses() {
		this.showProgress("正在检索课程...");
		try {
			// Start and end dates come from CodecUtils.getDateAfterDays with offsets -15 and 15.
			// They are sent with the current subject and state filters.
			String startDate = CodecUtils
					.getDateAfterDays(-15);
			String endDate = CodecUtils
					.getDateAfterDays(15);

			BusinessApi.searchLessons(new CourseListCallback(this),
					new SearchResultCallback(this),
					Integer.parseInt(getApp().getStudentId()),
					startDate, endDate, courseSubjectFilter, courseStateFilter);
		} catch (Exception e) {

		}
	}

	void moveIndicator(int position, double positionOffset) {
		// The offset is scaled from a page of contentWidth pixels to one indicator width, then
		// centered. With contentWidth 880 and width 200 the base is (880-400)/2 = 240. Page 0
		// dragged 440px gives 0 + 100 + 240 = 340, and settled on page 1 gives 200 + 0 + 240 =
		// 440.
		int indicatorOffsetX = (int) (indicatorWidthPx * position + positionOffset
				/ contentWidth * indicatorWidthPx);
		indicatorX = indicatorOffsetX
				+ (contentWidth - indicatorWidthPx * 2) / 2;
		tabIndicatorParams.leftMargin = indicatorX;
		tabIndicatorText.setLayoutParams(tabIndicatorParams);
	}

	public void resetIndicator() {
		tabIndicatorParams.width = indicatorWidthPx;
		// Centers the two indicator slots in the content width and parks the indicator under the
		// first one, e.g. 240 for contentWidth 880 and width 200.
		tabIndicatorParams.leftMargin = (contentWidth - indicatorWidthPx * 2) / 2;
		tabIndicatorText.setLayoutParams(tabIndicatorParams);
	}

	// 绑定教师页点击事件
	private void bindTeacherButtons() {
		currentTeacherButton.setOnClickListener(new PrevPageClickListener(this));
		allTeacherButton.setOnClickListener(new NextPageClickListener(this));
	}

	// 加载课程科目信息
	private void loadCourseSubjects() {
		// Besides the fixed v and a values, the filter limits subjects to those whose isPublic
		// equals 1. SubjectResponseHandler stores the reply's rows on the app.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("v", "j");
		params.put("a", "r");
		params.put("filters", "isPublic,eq,1");

		// 向服务器请求数据
		httpHelper
				.getWithParams(
						"http://www.tutoring.example:8080/mis/data/conf/ConfCourseSubjectServlet?",
						null, params, new SubjectResponseHandler(this));
	}

	/**
	 * 时间格式化时分
	 */
	private String trimTime(String time) {
		try {
			if (time.length() > 16) {
				time = (String) time.subSequence(11, 16);
			} else {
				time = (String) time.subSequence(11, time.length());
			}
		} catch (Exception e) {
			time = "08：00";
		}
		return time;
	}

	// 隐藏进度提示
	final void dismissProgress() {
		// Does nothing if no dialog was ever created; the instance is kept for reuse by
		// showProgress.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// 显示进度条
	private void showProgress(String text) {
		// An existing dialog is dismissed and shown again with the new text, so this fragment
		// shows at most one progress dialog. It is cancelable with Back.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this.getActivity());
		} else {
			progressDialog.dismiss();
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	@Override
	public void onDestroyView() {
		// Removes both receivers. Any exception from unregistering, such as for a receiver never
		// registered, is ignored so that super.onDestroyView still runs.
		try {
			this.getActivity().unregisterReceiver(callEventReceiver);
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(localReceiver);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	private void showMessageFragment() {
		// Re-shows the homeFragment created by initMessageFragment, so it must run after that
		// call.
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.item_detail_container2, homeFragment).commit();
	}

	/**
	 * Keeps navigation inside the teacher WebView and links the progress dialog and URL label to
	 * page loads.
	 */
	public class TabWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps links in this WebView instead of
			// handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start shows the dialog and writes the URL to the label; onPageFinished
			// hides the dialog again.
			showProgress("加载中，请稍等。。。");
			webUrlText.setText(url);
		}

	}

}

/*
 * A support-library fragment that shows either a sign page or a chat list page, chosen by the
 * item_id argument, and listens for call and message broadcasts. onCreate reads its arguments and
 * preferences and registers a CallStateReceiver for seven actions. That receiver forwards message
 * broadcasts to CallMessageHandler, which parses the JSON, reloads the open chat from DataManager
 * and refreshes the contact list held by ItemDetailFragment. Much of the state is static (caller,
 * names, store, list view, adapter, message list), so every instance shares it and the most recent
 * onCreate decides its values.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.adapter.ChatListAdapter;
import com.pelvano.student.adapter.MessageListAdapter;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.MessageEntity;
import com.pelvano.student.model.UserEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CallFragment extends Fragment {

    /**
     * Set in onCreate, so it always refers to the fragment instance created most recently.
     */
    public static Fragment instance;

    public static final int PAGE_HOME = 1;

    public static final int PAGE_SIGN = 2;

    public static final String ARG_ITEM_ID = "item_id_second";
    public static final String ARG_CALLER_NUMBER = "caller_number";
    public static final String ARG_NAME_CN = "name_cn";

    public static String nameCn;
    public static String clientName;
    public static final String ACTION_RESET_LIST = "com.yzxproject.resetList_second";
    public static final String ACTION_END_FAILED = "com.yzxproject.end_failed";
    /**
     * Compared with each incoming message's fromuid to decide whether the message belongs to the
     * chat that is open.
     */
    public static String callerNumber = "";
    /**
     * Assigned only when the arguments contain ARG_ITEM_ID; CallMessageHandler reads it through
     * this static field.
     */
    private static DataManager dataStore;
    /**
     * Set only when the home page view is built; CallMessageHandler sets a new adapter on it for
     * messages from the open chat.
     */
    private static ListView listView;
    private static ChatListAdapter adapter;
    /**
     * Replaced, not appended to, by each query result in CallMessageHandler.
     */
    private static List<MessageEntity> messageList = new ArrayList<MessageEntity>();

    public String myImage;

    /**
     * Package-visible so that CallStateReceiver can dismiss it when any broadcast arrives.
     */
    ProgressDialog progressDialog;

    private String itemId;

    private InputMethodManager inputMethodManager;
    private EditText inputEdit;
    /**
     * Stays -1 when the "uid" preference has never been stored.
     */
    private int userId = -1;


    /**
     * One dialog is reused: an existing one is dismissed and shown again with the new message, and
     * it cannot be cancelled by the user.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        } else {
            progressDialog.dismiss();
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Reads until end of stream in 1 KB chunks and decodes all the bytes as UTF-8 in a single
     * step, so a multi-byte character split across two chunks is still decoded correctly. The
     * stream is not closed here.
     */
    protected String readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return new String(outStream.toByteArray(), "UTF-8");
    }

    @Override
    public void onDestroy() {

        // Undoes the registration made in onCreate, once; a view rebuilt from the back stack
        // keeps the receiver.
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        userId = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("uid", -1);
        // getArguments must be non-null. The fields, data store, input manager and receiver
        // registration are set up only when the item id argument is present.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            itemId = getArguments().getString(ARG_ITEM_ID);
            callerNumber = getArguments().getString(ARG_CALLER_NUMBER);
            clientName = PreferenceManager
                    .getDefaultSharedPreferences(getActivity()).getString(
                            "sel_clientName", "");
            nameCn = getArguments().getString(ARG_NAME_CN);
            myImage = PreferenceManager.getDefaultSharedPreferences(
                    getActivity()).getString("my_img", "");
            dataStore = DataManager.getInstance(getActivity());
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            IntentFilter filter = new IntentFilter(ACTION_RESET_LIST);
            filter.addAction("com.lanlevio.send_file");
            filter.addAction("com.lanlevio.dial.state");
            filter.addAction(CallFragment.ACTION_END_FAILED);
            filter.addAction("com.lanlevio.callback");
            filter.addAction("com.lanlevio.answer");
            filter.addAction("com.lanlevio.call_time");
            // Registered on the host activity with no handler, so onReceive runs on the main
            // thread until onDestroy unregisters it.
            getActivity().registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;

        // itemId must hold a number, or parseInt throws NumberFormatException; 1 builds the home
        // page, 2 the sign page, and any other value returns a null view.
        switch (Integer.parseInt(itemId)) {
            case PAGE_SIGN:
                rootView = inflater.inflate(R.layout.sign, container, false);
                TextView minCoin = (TextView) rootView.findViewById(R.id.second_fragment_minCoin);
                TextView classHour = (TextView) rootView.findViewById(R.id.second_fragment_classHour);

                Button sign = (Button) rootView.findViewById(R.id.fragment_sign_btn);
                sign.setOnClickListener(new SignClickListener(this));
                // The progress dialog stays up until the next broadcast of any action reaches
                // CallStateReceiver, which dismisses it.
                showProgress("正在查询,请稍等...");
                break;

            case PAGE_HOME:
                rootView = inflater.inflate(R.layout.fragment_home_page_second,
                        container, false);
                listView = (ListView) rootView.findViewById(R.id.fragment_home_page_second_listview);
                break;
        }

        return rootView;
    }

    /**
     * Static so that it holds no implicit reference to the fragment; the fragment is reached only
     * through a WeakReference, whose get can return null.
     */
    static class CallMessageHandler extends Handler {

        WeakReference<Fragment> fragmentRef;

        CallMessageHandler(Fragment fragment) {
            fragmentRef = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            Fragment fragment = fragmentRef.get();
            String result;

            switch (msg.what) {
                // What 1 carries the raw JSON string posted by CallStateReceiver for
                // ACTION_RESET_LIST broadcasts.
                case 1:

                    if (msg.obj != null) {
                        result = (String) msg.obj;
                        if (result != null) {
                            Log.d("uc", "ret msg : \n" + result);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);

                                // Both "fromuid" and "msg" keys are required; a missing key throws
                                // JSONException, which the catch below prints without any further
                                // action.
                                String fromUid = json.getString("fromuid");
                                String content = json.getString("msg");

                                //如果是正在聊天人,更新消息列表
                                if (fromUid.equals(callerNumber)) {

                                    // For the open chat, the whole history is reloaded from the
                                    // store and a fresh adapter is set, rather than adding the new
                                    // message to the list.
                                    messageList.clear();
                                    messageList = dataStore.queryMessages(callerNumber, clientName);

                                    adapter = new ChatListAdapter(fragment.getActivity(), messageList, nameCn);
                                    listView.setAdapter(adapter);

                                    // The matching contact stores the latest message text through
                                    // setEmail and the receive time through setLastLoginTime, and
                                    // the contact list is then rebuilt from the store.
                                    List<UserEntity> user = dataStore.queryUsersWithFilter(fromUid, clientName);
                                    if (user.size() > 0) {
                                        UserEntity entity = user.get(0);
                                        entity.setEmail(content);
                                        entity.setLastLoginTime(new Date().getTime());
                                        dataStore.updateUser(entity);

                                        //刷新联系人列表
                                        List<UserEntity> userList = dataStore.queryUsers(clientName);
                                        MessageListAdapter adapter = new MessageListAdapter(fragment.getActivity(), userList);
                                        ItemDetailFragment.sharedListView.setAdapter(adapter);
                                    }
                                } else {

                                    //如果是其他人发来的消息
                                    List<UserEntity> user = dataStore.queryUsersWithFilter(fromUid, clientName);
                                    if(user != null) {
                                        if (user.size() > 0) {
                                            UserEntity entity = user.get(0);
                                            // For a sender other than the open chat, userType is
                                            // raised by one on every message, so it counts that
                                            // contact's incoming messages.
                                            entity.setUserType(entity.getUserType()+1);
                                            entity.setEmail(content);
                                            entity.setLastLoginTime(new Date().getTime());
                                            dataStore.updateUser(entity);

                                            //刷新联系人列表
                                            List<UserEntity> userList = dataStore.queryUsers(clientName);
                                            MessageListAdapter adapter = new MessageListAdapter(fragment.getActivity(), userList);
                                            ItemDetailFragment.sharedListView.setAdapter(adapter);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Both the handler and the receiver are created when the fragment object is constructed,
     * before onCreate registers the receiver.
     */
    CallMessageHandler handler = new CallMessageHandler(this);
    private BroadcastReceiver messageReceiver = new CallStateReceiver(this);

}

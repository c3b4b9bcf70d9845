/*
 * Runs the student side of an online blackboard lesson: it fetches the lesson's details for the
 * number passed in the launch intent, then builds a CloudRoom around the drawing view and hands
 * the room's events to callback classes that are given this activity. The tool buttons switch the
 * canvas toucher between the room's brush, eraser, page swiper and screenshot tool, and all of
 * them are gated by teacherGranted, which applyAuthState shows in the icons. Leaving goes through
 * the overridden finish, which opens a confirmation activity. Its result picks an exit type, runs
 * the room exit on a worker thread and posts a code to the handler, and closeRoom does the real
 * finish. A photo picked in another activity is uploaded through the room's image uploader.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.business.TeacherBusinessApi;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.draw.tool.BaseTool;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.log.core.Logger;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;
import com.pelvano.student.dialog.ClassDialog;
import com.pelvano.student.dialog.ExitDialog;
import com.pelvano.student.dialog.WaitDialog;
import com.pelvano.student.utils.DialogUtils;
import com.pelvano.student.utils.ImageLoader;
import com.pelvano.student.utils.ToastUtil;


/**
 * Many fields are package-private, which lets the listener and callback classes in this package
 * that receive this activity read and change them.
 */
public class TestBlackboardActivity extends BaseActivity {


    /**
     * Touch modes understood by setTouchMode; each selects one of the room's touchers.
     */
    static final int MODE_ERASER = 1;

    static final int MODE_WRITE = 2;
    private static final int MODE_SWIPE = 3;
    private static final int MODE_CAPTURE = 4;
    private static final int MSG_2001 = 2001;
    private static final int MSG_1001 = 1001;
    private static final int MSG_1002 = 1002;
    private static final int MSG_1003 = 1003;
    private static final int MSG_1004 = 1004;
    private static final int MSG_1005 = 1005;
    private static final int MSG_1006 = 1006;
    private static final int MSG_1007 = 1007;
    private static final int MSG_1008 = 1008;
    private static final int MSG_1009 = 1009;
    private static final int MSG_1010 = 1010;
    private static final int MSG_1011 = 1011;
    private static final int MSG_1012 = 1012;
    private static final int MSG_1013 = 1013;
    private static final int MSG_1014 = 1014;
    private static final int MSG_1015 = 1015;
    private static final int MSG_1017 = 1017;

    /**
     * The reset receiver listens for this action, registered in onCreate together with headset
     * plug broadcasts.
     */
    public final static String RESET_LIST_ACTION = "com.yzxproject.resetList_file";
    public final static String END_FAILED_ACTION = "com.yzxproject.end_failed";

    /**
     * These flags are static, so their values are shared by every instance and outlive any one
     * activity.
     */
    public static boolean isSpeakerphoneOn = true;
    public static boolean isMicMute = false;
    public static boolean debugFlag = false;

    @ViewInject(R.id.cloudvroard_view) private CloudBoardView cloudBoardView;
    @ViewInject(R.id.test_room_tv_rubber) private TextView rubberButton;

    /**
     * Created in initRoom only after lesson info has arrived, so it is null before that, which
     * LeaveRoomThread checks.
     */
    CloudRoom cloudRoom;
    PopupWindow colorPopup;

    private WaitDialog noticeDialog;
    private TextView noticeContentView;
    private ExitDialog exitDialog;
    private Button exitButton;
    private TextView exitContentView;

    boolean roomJoined;
    boolean exitRequested;

    LessonData lessonData;
    LessonData.ClassUserInfo currentStudent;

    /**
     * Both are filled by loadLessonInfo and passed into CloudRoom.create.
     */
    private String teacherUcNumber;
    private int lessonId;

    @ViewInject(R.id.capture_screen_bt) TextView captureButton;
    @ViewInject(R.id.test_room_tv_write) TextView writeButton;
    @ViewInject(R.id.tb_down_lly) private LinearLayout bottomLayout;
    @ViewInject(R.id.tb_up_lly) private LinearLayout topLayout;
    @ViewInject(R.id.test_blackboard_info_txt_name_at) private TextView teacherNameView;
    @ViewInject(R.id.test_blackboard_info_iv_ava_at) private ImageView teacherAvatarView;
    @ViewInject(R.id.test_info_txt_name_at_c) private TextView studentNameView;
    @ViewInject(R.id.test_info_iv_ava_at_c) private ImageView studentAvatarView;
    @ViewInject(R.id.class_title_tv) private TextView titleView;

    /**
     * The call dialog is created once and reused; showCallDialog looks up its child views and
     * rebinds its listeners on every call.
     */
    private ClassDialog callDialog;
    private ClassDialog pendingDialog;
    private TextView callTitleView;
    TextView callContentView;
    TextView callBackButton;
    private TextView callStartButton;
    ProgressDialog progressDialog;

    @ViewInject(R.id.test_blackboard_info_iv_ava) private ImageView ownAvatarView;
    @ViewInject(R.id.test_blackboard_info_txt_name) private TextView ownNameView;

    @ViewInject(R.id.test_room_btn_photo) private TextView photoButton;
    @ViewInject(R.id.test_room_btn_undo) private TextView undoButton;


    final String logTag;
    boolean isActive;
    /**
     * roomClosed and roomEnded are handed to the exit activity in finish as msg2 and msg3.
     */
    boolean roomClosed;
    boolean roomEnded;
    /**
     * Gates the undo, write, capture and eraser buttons; applyAuthState brings the icons and the
     * toucher in line with it.
     */
    boolean teacherGranted;

    /**
     * Receives what postMessage sends, including the codes posted by the exit threads.
     */
    @SuppressLint("HandlerLeak")
    Handler handler;
    boolean exitDone;


    private BroadcastReceiver resetReceiver;


    /**
     * Field defaults are set here rather than in onCreate, so the handler, receiver and listeners
     * exist as soon as the activity object does.
     */
    public TestBlackboardActivity() {
        this.logTag = this.getClass().getSimpleName();                // 标签
        this.isActive = true;

        this.roomClosed = false;
        this.roomEnded = false;
        this.teacherGranted = false;

        this.handler = new BlackboardHandler(this);
        this.exitDone = false;
        this.resetReceiver = new ResetReceiver(this);
        // 1 selects the plain exit path in ExitRoomThread unless the exit activity returns 200.
        this.exitType = 1;


        this.colorClickListener = new PenSelectClickListener(this);
        this.toolbarsVisible = true;
        // 2 is the blue pen case in updateWriteIcon.
        this.penMode = 2;

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // 父类
        super.onCreate(bundle);
        // The layout must be set before ViewUtils.inject, which binds the @ViewInject fields to
        // views inside it.
        this.setContentView(R.layout.test_blackboards);
        // 保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注解加载
        ViewUtils.inject(this);


        // 课程信息管理
        lessonData = new LessonData(this);

        // 课程信息由启动时的课程号取回，写入 lesson_data 后进入教室（enterRoom）
        TeacherBusinessApi.getLessonInfo(new LessonInfoCallback(this), new LessonInfoErrorCallback(this),
                String.valueOf(getIntent().getExtras().get("msg2")));

        // Shown at once and not cancelable, so the student waits in it while lesson info loads;
        // flag 1 leaves the buttons as the dialog lays them out.
        this.showCallDialog(1);

        // 注册广播
        IntentFilter filter = new IntentFilter(RESET_LIST_ACTION);
        // Headset plug broadcasts go to the same receiver as the reset action; onDestroy
        // unregisters it.
        filter.addAction("android.intent.action.HEADSET_PLUG");
        this.registerReceiver(this.resetReceiver, filter);
    }

    /**
     * The order matters: loadLessonInfo sets lessonId, teacherUcNumber and currentStudent, which
     * initRoom passes to CloudRoom.create and showCurrentUser reads.
     */
    final void enterRoom() {
        // 加载参数并展示
        this.loadLessonInfo();
        // 教室初始化
        this.initRoom();
        // 展示用户信息
        this.showCurrentUser();
    }


    /**
     * All callbacks are registered right after the room is created, each given this activity so it
     * can update the screen and the fields.
     */
    private void initRoom() {
        cloudRoom = CloudRoom.create(this, new ClassInitCallback(this), new MessageReceiveCallback(this),
                lessonId, teacherUcNumber, currentStudent, lessonData);

        // setCanvas has to come before the getCanvas call below.
        cloudRoom.setCanvas(cloudBoardView);
        cloudRoom.readyEvents.add(new ObjectUpdateCallback(this));
        cloudRoom.handshakeEvents.add(new UserInfoLoadCallback(this));
        cloudRoom.userEnterEvents.setListener(new AuthStateCallback(this));
        BaseTool.dispatcher.setListener(new NoOpCallback(this));
        cloudRoom.userUpdateEvents.setListener(new UserUpdateCallback(this));
        cloudRoom.userLeaveEvents.setListener(new TeacherEnterCallback(this));
        cloudRoom.objectEvents.setListener(new com.pelvano.student.activity.ScreenCaptureCallback(this));
        cloudRoom.errorEvents.setListener(new LogCallback(this));
        // The room's default toucher is the starting one; applyAuthState switches to brush on
        // grant and back to this one on revoke.
        cloudRoom.getCanvas().setToucher(cloudRoom.toucher);
        cloudRoom.applyColors(Color.BLUE);
        // 0xff000000 is opaque black in Android's ARGB int format, applied after
        // applyColors(Color.BLUE).
        cloudRoom.setColor(0xff000000);

    }


    /**
     * @param view 获取照片
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.test_room_btn_photo)
    public void btn_photo(View view) {
        trackEvent("stu_pad_room_picture");


        // Request code 2 sends the picked image back to onActivityResult, which reads its path
        // from the msg4 extra.
        Intent intent = new Intent(this, MyDialog.class);
        this.startActivityForResult(intent, 2);


    }


    /**
     * @param view 退出教室
     */
    @SuppressWarnings("unused")
    @OnClick({R.id.test_room_btn_back})
    public void btn_back(View view) {

        // Type A users leave through finish, which opens the exit activity straight away; any
        // other type is asked to confirm first.
        if (this.currentStudent.type.equals("A")) {
            this.finish();
        } else {

            this.showExitConfirmDialog("确定要退出教室么？");

        }
    }

    /**
     * Overridden so that any finish call, including the default back-key handling, opens
     * TestRoomDialog instead of closing; the activity itself only closes through closeRoom.
     */
    @Override
    public void finish() {

        // The call dialog is dismissed first so it is not left showing under the exit activity.
        this.dismissCallDialog();
        // 退出课堂
        Intent intent = new Intent(this, TestRoomDialog.class);
        intent.putExtra("msg1", this.lessonId);
        intent.putExtra("msg2", this.roomClosed);
        intent.putExtra("msg3", this.roomEnded);
        // Request code 0 is answered by the exit branch of onActivityResult.
        this.startActivityForResult(intent, 0);
    }


    /**
     * 退出教室后关闭界面（finish 打开的是退出对话框）
     */
    final void closeRoom() {
        // Calls Activity.finish directly, bypassing the override above.
        super.finish();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(this.logTag, "requestCode=" + requestCode + ";resultCode=" + resultCode);
        // Cancelled or other results are ignored, so the room stays open.
        if (RESULT_OK == resultCode) {
            // 退出教室
            if (requestCode == 0) {
                this.exitRequested = false;
                // A missing "msg1" extra defaults to 100, which selects exitType 1, the same as an
                // explicit 100. Only 200 clears the cached list, marks the web home for refresh and
                // selects exitType 0.
                if (200 == data.getIntExtra("msg1", 100)) {
                    IndexWebActivity.refreshRequired = true;
                    this.getApp().setTodayCourses(null);
                    this.exitType = 0;
                } else if (100 == data.getIntExtra("msg1", 100)) {
                    this.exitType = 1;
                }


                // The progress dialog is not cancelable; the exit thread posts 1013 or 1014 to the
                // handler once exitRoom returns.
                this.showProgress("正在退出，请稍候...");
                new ExitRoomThread().start();
            } else if (2 == requestCode) {

                // A null or empty path only gives a toast and nothing is uploaded.
                if (null == data.getStringExtra("msg4") || "".equals(data.getStringExtra("msg4"))) {

                    ToastUtil.showToast(this, "未获取到有效的图片...");

                } else {
                    // The image goes out with the screen size and the numeric student id, which is
                    // 0 when the id is missing.
                    cloudRoom.getImageUploader().sendImagePath(data.getStringExtra("msg4"), screenWidth, screenHeight, parseStudentId(this.lessonData.get_stu_id()));
                }


            }

        }
    }

    /**
     * Turns the stored student id into an int: null or empty gives 0, "42" gives 42, and
     * non-numeric text throws NumberFormatException.
     */
    private int parseStudentId(String stuId) {
        return (null == stuId || "".equals(stuId)) ? 0 : Integer.parseInt(stuId);
    }

    /**
     * For non-A users the back key only opens the confirmation dialog and super is not called, so
     * the default back handling does not run; in that case the method returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // 返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!this.currentStudent.type.equals("A")) {
                // 退出课程
                this.showExitConfirmDialog("确定要退出教室么？");
            } else {
                // For type A the default handling applies, which ends in finish and so in the exit
                // activity.
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            // 事件基类
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.test_room_btn_undo)
    public void btn_undo(View view) {
        trackEvent("stu_pad_room_undo");
        // Undo acts on the room's current page only; invalidate then redraws the board.
        if (this.teacherGranted) {
            cloudRoom.getCurrentPage().undo();
            cloudBoardView.invalidate();
        } else {
            ToastUtil.showToast(this, "老师未授权");
        }
    }
    @SuppressWarnings("unused")


    public void btn_clear(View view) {


    }

    @SuppressWarnings("unused")
    public void OnEraserClick(View view) {
        // This is a toggle. If the eraser toucher is active it switches back to writing,
        // otherwise it switches to the eraser.
        if (cloudRoom.getCanvas().getToucher().equals(cloudRoom.eraser)) {
            this.setTouchMode(MODE_WRITE);
        } else {
            this.setTouchMode(MODE_ERASER);
        }

    }

    /**
     * Maps a MODE_ constant to one of the room's touchers; any other value leaves the current
     * toucher unchanged.
     */
    void setTouchMode(int type) {
        switch (type) {
        // ERASER
            case MODE_ERASER:
                cloudRoom.getCanvas().setToucher(cloudRoom.eraser);
                break;
        // WRITE
            case MODE_WRITE:
                cloudRoom.getCanvas().setToucher(cloudRoom.brush);
                break;
            case MODE_SWIPE:
                cloudRoom.getCanvas().setToucher(cloudRoom.pageSwiper);
                break;
        // CAPTURE
            case MODE_CAPTURE:
                cloudRoom.getCanvas().setToucher(cloudRoom.screenshotTool);
                break;
        }
    }

    /**
     * This is driven by teacherGranted. When granted, the write icon depends on the user type and
     * drawing goes through brush. When revoked, all tool icons are greyed and the canvas goes back
     * to the initial toucher, the same one initRoom sets.
     */
    final void applyAuthState() {
        if (this.teacherGranted) {
            ToastUtil.showToast(this, "老师已授权！");
            this.undoButton.setBackgroundResource(R.drawable.class_repeal1);

            if (this.currentStudent.type.equals("A")) {
                this.writeButton.setBackgroundResource(R.drawable.class_write_a);
            } else {
                this.writeButton.setBackgroundResource(R.drawable.class_write_b);
            }

            cloudRoom.getCanvas().setToucher(cloudRoom.brush);

        } else {
            ToastUtil.showToast(this, "老师已取消授权！");
            this.undoButton.setBackgroundResource(R.drawable.class_repeal2);
            this.writeButton.setBackgroundResource(R.drawable.class_write2);
            // The capture and eraser icons are reset only on revoke; a grant leaves them as they
            // were.
            this.captureButton.setBackgroundResource(R.drawable.class_screen_capture2);
            this.rubberButton.setBackgroundResource(R.drawable.class_rubber_off);

            cloudRoom.getCanvas().setToucher(cloudRoom.toucher);
        }
    }

    /**
     * The message is queued on handler and dealt with by it rather than in the caller, which lets
     * the worker threads use this; param travels as message.obj.
     */
    void postMessage(int type, Object param) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = param;
        this.handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.resetReceiver);
        // dispatcher is reached through the BaseTool class, so the listener set in initRoom is
        // cleared here to keep it from calling into this activity after destroy.
        BaseTool.dispatcher.setListener(null);
        super.onDestroy();
    }

    final void showProgress(String message) {
        // One dialog is reused; if it already exists it is dismissed, then set up again and shown
        // with the new message.
        if (null == this.progressDialog) {
            this.progressDialog = new ProgressDialog(this);
        } else {
            this.progressDialog.dismiss();
        }

        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    final void dismissProgress() {
        // Any exception from cancel is swallowed, so callers need no checks of their own.
        try {
            if (null != this.progressDialog)
                this.progressDialog.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    void loadLessonInfo() {
        teacherUcNumber = this.lessonData.get_tea_uc_number();
        // The lesson id must be a numeric string; the lesson-info call has written it before this
        // runs.
        lessonId = Integer.parseInt(this.lessonData.get_lesson_id());
        this.titleView.setText(this.lessonData.get_topics());
        // If several entries are flagged currentStu the last one wins; if none is, currentStudent
        // keeps its earlier value.
        for (LessonData.ClassUserInfo info : this.lessonData.getStudentList()) {

            Logger.logError("StudentInfo", "info>>>>>>" + info.toString());
            if (info.currentStu) {
                this.currentStudent = info;
            }
        }

    }

    /**
     * Type A goes into the own-user views and any other type into the student views;
     * refreshUserInfo uses the same split and adds a teacher slot.
     */
    private void showCurrentUser() {
        if (this.currentStudent.type.equals("A")) {
            ImageLoader.getInstance(this).load(this.ownAvatarView, this.currentStudent.headPicture, 0, 100, 100);
            this.ownNameView.setText(this.currentStudent.realName);
        } else {
            ImageLoader.getInstance(this).load(this.studentAvatarView, this.currentStudent.headPicture, 0, 100, 100);
            this.studentNameView.setText(this.currentStudent.realName);
        }
    }

    /**
     * Chooses the views by user type: T goes to the teacher views, A to the own views, anything
     * else to the student views.
     */
    void refreshUserInfo(LessonData.ClassUserInfo user) {
        String name = user.realName;
        String avatar = user.headPicture;
        // A user in EnterState_2 has the slot cleared: a null avatar and an empty name are loaded
        // in place of their details.
        if (LessonData.ClassUserInfo.UserEnterState.EnterState_2 == user.enterState) {
            avatar = null;
            name = "";
        }

        if (user.type.equals("T")) {
            ImageLoader.getInstance(this).load(this.teacherAvatarView, avatar, 0, 100, 100);
            this.teacherNameView.setText(name);
        } else if (user.type.equals("A")) {
            ImageLoader.getInstance(this).load(this.ownAvatarView, avatar, 0, 100, 100);
            this.ownNameView.setText(name);
        } else {
            ImageLoader.getInstance(this).load(this.studentAvatarView, avatar, 0, 100, 100);
            this.studentNameView.setText(name);
        }

    }

    @OnClick(R.id.tb_down_lly)
    public void tb_down_lly(View view) {
    }

    @OnClick(R.id.tb_up_lly)
    public void tb_up_lly(View view) {
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.test_room_tv_write})
    public void test_room_tv_write(View view) {
        // Choosing write always resets to blue ink and the class_write_a icon, turns the eraser
        // icon off, then opens the colour popup above the button.
        if (this.teacherGranted) {
            this.setTouchMode(MODE_WRITE);
            cloudRoom.applyColors(Color.BLUE);
            trackEvent("stu_pad_room_pen_blue");
            this.writeButton.setBackgroundResource(R.drawable.class_write_a);
            this.rubberButton.setBackgroundResource(R.drawable.class_rubber_off);
            showColorPicker(view);
        } else {
            ToastUtil.showToast(this, "老师未授权");
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.capture_screen_bt})
    public void capture_screen_bt(View view) {
        if (this.teacherGranted) {
            // The capture button is a toggle: with the screenshot tool active it returns to the
            // brush, otherwise it turns the screenshot tool on.
            if (cloudRoom.getCanvas().getToucher().equals(cloudRoom.screenshotTool)) {
                this.setTouchMode(MODE_WRITE);
                ToastUtil.showToast(this, "截屏功能已关闭！");
                this.captureButton.setBackgroundResource(R.drawable.class_screen_capture2);
            } else {

                this.setTouchMode(MODE_CAPTURE);
                ToastUtil.showToast(this, "截屏功能已启用！");
                this.captureButton.setBackgroundResource(R.drawable.class_screen_capture1);
            }
        } else {
            ToastUtil.showToast(this, "老师未授权");
        }
    }

    @SuppressWarnings("unused")
    void showCallDialog(int flag) {
        if (null == this.callDialog) {
            this.callDialog = new ClassDialog(this);
        }
        this.callDialog.setCancelable(false);
        this.callDialog.show();
        // The child views are looked up after show on every call and kept for
        // showTeacherEnteredTip.
        this.callTitleView = (TextView) this.callDialog.findViewById(R.id.dialog_title);
        this.callContentView = (TextView) this.callDialog.findViewById(R.id.dialog_content);
        this.callBackButton = (TextView) this.callDialog.findViewById(R.id.dialog_back);
        this.callStartButton = (TextView) this.callDialog.findViewById(R.id.dialog_start);
        // Flag 2 turns the dialog into an answer prompt with only the start button, 3 hides both
        // buttons, and 1 keeps the layout as it is; both listeners get the flag.
        if (flag == 2) {
            this.callTitleView.setBackgroundResource(R.drawable.class_dialog_title3);
            this.callContentView.setText("老师正在呼叫，请接听？");
            this.callBackButton.setVisibility(View.GONE);
            this.callStartButton.setVisibility(View.VISIBLE);
            this.callStartButton.setBackgroundResource(R.drawable.class_answer);
        } else if (flag == 3) {
            this.callBackButton.setVisibility(View.GONE);
            this.callStartButton.setVisibility(View.GONE);
        }
        this.callBackButton.setOnClickListener(new LeaveRoomClickListener(this, flag));
        this.callStartButton.setOnClickListener(new AnswerClickListener(this, flag));
    }

    /**
     * Acts only once showCallDialog has stored the views; the content text changes only for type
     * A, and other users keep the current text.
     */
    final void showTeacherEnteredTip() {
        if ((null != this.callTitleView) && (null != this.callContentView)) {
            this.callTitleView.setBackgroundResource(R.drawable.class_dialog_title2);

            if (this.currentStudent.type.equals("A")) {
                this.callContentView.setText("老师已进入，请稍后...");
            }
        }
    }

    final void dismissCallDialog() {
        if (null != this.callDialog)
            this.callDialog.cancel();
    }

    /**
     * Runs the room exit away from the caller's thread and then posts 1013, the same code as the
     * type 1 exit in ExitRoomThread.
     */
    class LeaveRoomThread extends Thread {
        @Override
        public void run() {
            super.run();
            // no room yet when the lesson's data could not be had
            if (cloudRoom != null)
                cloudRoom.exitRoom(TestBlackboardActivity.this, false);
            postMessage(1013, "");
        }
    }

    /**
     * exitType 1 exits with false and posts 1013; any other value, such as 0 after a 200 result,
     * exits with true and posts 1014.
     */
    class ExitRoomThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (TestBlackboardActivity.this.exitType == 1) {
                cloudRoom.exitRoom(TestBlackboardActivity.this, false);
                TestBlackboardActivity.this.postMessage(1013, "");
            } else {
                cloudRoom.exitRoom(TestBlackboardActivity.this, true);
                TestBlackboardActivity.this.postMessage(1014, "");
            }

        }
    }

    /**
     * 1 by default; set from the exit activity's msg1 result and read by ExitRoomThread.
     */
    int exitType;

    /**
     * 书写颜色切换
     */
    private View.OnClickListener colorClickListener;

    /**
     * Builds a new popup from dialog_write on every call, with all five swatches bound to the one
     * shared colorClickListener.
     */
    private void showColorPicker(View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_write, null);

        LinearLayout wtRubberLly = (LinearLayout) contentView.findViewById(R.id.wt_rubber_lly);
        LinearLayout wtBlackLly = (LinearLayout) contentView.findViewById(R.id.wt_black_lly);
        LinearLayout wtBlueLly = (LinearLayout) contentView.findViewById(R.id.wt_blue_lly);
        LinearLayout wtRedLly = (LinearLayout) contentView.findViewById(R.id.wt_red_lly);
        LinearLayout wtYellowLly = (LinearLayout) contentView.findViewById(R.id.wt_yellow_lly);

        wtRubberLly.setOnClickListener(this.colorClickListener);
        wtBlackLly.setOnClickListener(this.colorClickListener);
        wtBlueLly.setOnClickListener(this.colorClickListener);

        wtRedLly.setOnClickListener(this.colorClickListener);
        wtYellowLly.setOnClickListener(this.colorClickListener);
        // The size scales with the screen: one eighth of its width and one quarter of its height.
        this.colorPopup = new PopupWindow(contentView, this.screenWidth / 8, this.screenHeight / 4);
        this.colorPopup.setFocusable(true);
        this.colorPopup.setOutsideTouchable(true);
        // A background drawable is set so that the focusable, outside-touchable popup closes on an
        // outside tap on platform versions that need one.
        this.colorPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x moves left by three quarters of the button width and y up by the popup height, so the
        // popup's bottom meets the button's top: a button at (800, 1000), 80 wide, on a 1200-high
        // screen gives (740, 700).
        this.colorPopup.showAtLocation(this.bottomLayout, Gravity.NO_GRAVITY, location[0] - view.getWidth() / 2 - view.getWidth()
                / 4, location[1] - this.screenHeight / 4);
        Log.i("colorpicker", location[0] + ":" + location[1]);
    }

    private boolean toolbarsVisible;

    /**
     * Hides or shows the top and bottom bars together; the flag is flipped afterwards, so each
     * call undoes the last one.
     */
    private void toggleToolbars() {
        if (this.toolbarsVisible) {
            this.bottomLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);

        } else {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(View.VISIBLE);
        }
        this.toolbarsVisible = !this.toolbarsVisible;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.set_visibility)
    public void set_visibility(View view) {
        toggleToolbars();
    }

    int penMode;

    /**
     * penMode 1 to 4 each pick an icon and any other value leaves the icon unchanged; with the
     * default 2 the blue icon is shown.
     */
    private void updateWriteIcon() {
        switch (this.penMode) {
            case 1:
                this.writeButton.setBackgroundResource(R.drawable.write_break);
                break;
            case 2: // 蓝色笔
                this.writeButton.setBackgroundResource(R.drawable.write_blue);
                break;
            case 3: // 红色笔
                this.writeButton.setBackgroundResource(R.drawable.write_red);
                break;
            case 4: // 黄色笔
                this.writeButton.setBackgroundResource(R.drawable.write_yellow);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.tb_logo_tv})
    public void tb_logo_tv(View view) {
        DialogUtils.showAlert(this, "示例课堂", "当前版本号：" + this.getApp().getVersionName());
    }

    /**
     * 清除书写
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.test_room_tv_rubber)
    public void setRubber(View view) {
        // Unlike OnEraserClick this only switches to the eraser and never back; the icons change
        // to eraser on and write off.
        if (this.teacherGranted) {
            this.setTouchMode(MODE_ERASER);
            trackEvent("stu_pad_room_eraser");
            this.rubberButton.setBackgroundResource(R.drawable.class_rubber_on);
            this.writeButton.setBackgroundResource(R.drawable.class_write2);
        } else {
            ToastUtil.showToast(this, "老师未授权");
        }
    }

    /**
     * Created once and left cancelable; the content view is looked up again on each call before
     * the text is set and the dialog shown.
     */
    private void showNoticeDialog(String msg) {
        if (null == this.noticeDialog) {
            this.noticeDialog = new WaitDialog(this);
            this.noticeDialog.setCancelable(true);
        }

        this.noticeContentView = (TextView) this.noticeDialog.findViewById(R.id.dialog_content_tv);
        this.noticeContentView.setText(msg);
        this.noticeDialog.show();
    }

    private void dismissNoticeDialog() {
        if (null != this.noticeDialog) {
            this.noticeDialog.cancel();
        }
    }

    /**
     * The dialog is reused, but a new ForceExitClickListener is bound to its button on every call.
     */
    final void showExitConfirmDialog(String msg) {
        if (null == this.exitDialog) {
            this.exitDialog = new ExitDialog(this);
            this.exitDialog.setCancelable(true);
        }

        this.exitButton = (Button) this.exitDialog.findViewById(R.id.dialog_exitb_bt);
        this.exitContentView = (TextView) this.exitDialog.findViewById(R.id.content_tv);
        this.exitContentView.setText(msg);
        this.exitButton.setOnClickListener(new ForceExitClickListener(this));
        this.exitDialog.show();
    }

    final void dismissExitConfirmDialog() {
        if (null != this.exitDialog) {
            this.exitDialog.cancel();
        }
    }
}

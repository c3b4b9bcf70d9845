/*
 * Runs the live lesson in TestBlackboardActivity and its exit/rating screen TestRoomDialog. The
 * student's side runs through an Im that records three broadcast actions, and the teacher is a
 * CloudPeer. The teacher's commands travel as type-10 IM texts of the form "sender;time;command".
 * teacherGot reads at most one message from the teacher's inbox per call and adds its command part
 * to heard, so waits call it again until the command appears. Most tests begin with startedLesson,
 * which enters lesson 3001 and performs the handshake. They then go on to the board,
 * authorization, leaving and rating, reconnects, screenshots, photos, calls and failed entries.
 */
package com.pelvano.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.stubs.CloudPeer;
import com.pelvano.student.R;
import com.pelvano.student.connection.Im;
import com.pelvano.student.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live lesson of lesson 3001, with its teacher (70000001) played through the IM. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    private static final String TEACHER = "70000001", STUDENT = "60000001";
    private Application app;
    private Im im;
    private CloudPeer teacher;
    /**
     * Keeps every command the teacher has read, so a command read during an earlier poll still
     * matches later checks.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These are the actions whose broadcasts im.await later returns.
        im = new Im("com.lanlevio.answer", "com.lanlevio.call_time", "com.lanlevio.dial.state");
        teacher = CloudPeer.connect(TEACHER, "im2001");
    }

    /** The app's services end, closing the student's IM connection, before the teacher leaves the cloud. */
    @After
    public void tearDown() throws Exception {
        im.stop();
        teacher.close();
    }

    private TestBlackboardActivity enter() {
        return enter(3001);
    }

    private TestBlackboardActivity enter(int lessonId) {
        // msg1 carries the teacher's number, msg2 the lesson id and msg3 2001, and inCall is
        // false.
        Intent intent = new Intent(app, TestBlackboardActivity.class).putExtra("msg1", TEACHER)
                .putExtra("msg2", lessonId).putExtra("msg3", 2001).putExtra("inCall", false);
        TestBlackboardActivity activity = Robolectric.buildActivity(TestBlackboardActivity.class, intent).setup().get();
        // cloudRoom is set later than setup() returns, so entering waits up to 10 s for it.
        TestSupport.waitFor(() -> activity.cloudRoom != null, 10000);
        return activity;
    }

    /** A text from the teacher's IM client to the student's. */
    private void deliver(String text) {
        deliver(STUDENT, text);
    }

    private void deliver(String to, String text) {
        try {
            teacher.send("msg", "type", 10, "msg", text, "touid", to);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void teacher(String command) {
        // The text looks like "70000001;1700;C,green": sender, the current milliseconds, then the
        // command.
        deliver(TEACHER + ";" + System.currentTimeMillis() + ";" + command);
    }

    /** Whether the teacher has received a command that starts so (polls the cloud once). */
    private boolean teacherGot(String start) {
        try {
            // A 1 ms wait that throws when nothing has arrived, which counts as no new message.
            // Splitting with a limit of 3 keeps the whole command, commas included, in the third
            // part.
            String text = (String) teacher.next("msg", 1).get("msg");
            heard.add(text.split(";", 3)[2]);
        } catch (AssertionError | IOException e) {
            // nothing new
        }
        for (String command : heard) {
            if (command.startsWith(start)) return true;
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private TestBlackboardActivity startedLesson() {
        TestBlackboardActivity activity = enter();
        TestSupport.waitFor(() -> "正在等待老师进入...".equals(activity.callContentView.getText().toString()), 10000);
        teacher("INT,王老师,http://www.tutorsite.example:8080/files/t.png");
        teacher("START_MUTE");
        // The room stops reporting isActive once START_MUTE arrives; the tests built on this start
        // only after that.
        TestSupport.waitFor(() -> !activity.isActive, 5000);
        return activity;
    }

    @Test
    public void enteringShowsTheLessonWaitsAndShakesHandsWithTheTeacher() {
        TestBlackboardActivity activity = enter();
        assertEquals("函数入门", text(activity.getWindow().getDecorView(), R.id.class_title_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> "正在等待老师进入...".equals(activity.callContentView.getText().toString()), 10000);

        teacher("INT,王老师,http://www.tutorsite.example:8080/files/t.png");
        TestSupport.waitFor(() -> teacherGot("INTREV,小明,http://uploads.tutorsite.example:8080/files/head_1001.png"), 10000);
        TestSupport.waitFor(() -> "王老师".equals(text(activity.getWindow().getDecorView(),
                R.id.test_blackboard_info_txt_name_at)), 5000);
        teacher("START_MUTE");
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        // After the handshake, the room's presenter must be the listener registered on the shared
        // messager.
        assertSame(activity.cloudRoom.presenter, com.pelvano.libs.classroom.BaseContactFactory.getInstance()
                .getMessager2().messageListeners.getListener());
    }

    private static java.util.Stack<?> teachers(BoardHistory page) {
        return page.getStackForKey(TEACHER);
    }

    private static void draw(View board, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last pair UP and any pair between them MOVE: for 6
            // floats, i=0 is DOWN, i=2 MOVE and i=4 UP, with event times t, t+2 and t+4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void teachersBoardThenTheStudentsToolsOnceAuthorized() {
        TestBlackboardActivity activity = startedLesson();
        CloudRoom room = activity.cloudRoom;
        teacher("C,green");
        teacher("P,0.1,0.1,0.2,0.2");
        teacher("E,0.1,0.1,0.2,0.2");
        teacher("U,0");
        teacher("ADD,1");
        // ADD,1 must leave two pages with the second one current; MOVE,0 then goes back to page 1.
        TestSupport.waitFor(() -> room.getPageCount() == 2 && room.getPageIndex() == 2, 5000);
        teacher("MOVE,0");
        TestSupport.waitFor(() -> room.getPageIndex() == 1, 5000);
        BoardHistory first = room.getCurrentPage();
        assertEquals(1, teachers(first).size());
        // 0xFF00FF00 is opaque green, the colour set by C,green.
        assertEquals(0xFF00FF00, ((com.pelvano.libs.draw.shape.WidthStroke) teachers(first).peek()).color);
        teacher("DEL,1");
        String doc = "http://uploads.tutorsite.example:8080/files/doc_4001_1.png";
        teacher("W,1," + doc);
        // W adds a document page, so the wait needs both the page count of 2 and the downloaded
        // bitmap in the cache.
        TestSupport.waitFor(() -> room.getPageCount() == 2 && room.getCacheManager().getCachedBitmap(doc) != null, 10000);
        teacher("UPLOADPIC,0," + doc + ",0.5,0.5");
        TestSupport.waitFor(() -> room.getPageIndex() == 1 && teachers(first).peek() instanceof com.pelvano.libs.draw.shape.ImageShape, 5000);
        teacher("CLR");
        // After CLR a single page is left, and it is a new page object, not first.
        TestSupport.waitFor(() -> room.getPageCount() == 1 && room.getCurrentPage() != first, 5000);

        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.test_room_tv_write).performClick();
        // Without authorization the pen button only toasts, and the rubber button leaves the
        // room's default toucher on the canvas.
        assertEquals("老师未授权", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.test_room_tv_rubber).performClick();
        assertSame(room.toucher, room.getCanvas().getToucher());

        teacher("AUT,60000001");
        TestSupport.waitFor(() -> "老师已授权！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertSame(room.brush, room.getCanvas().getToucher());
        // the pen button offers its colours
        root.findViewById(R.id.test_room_tv_write).performClick();
        assertTrue(activity.colorPopup.isShowing());
        activity.colorPopup.getContentView().findViewById(R.id.wt_red_lly).performClick();
        assertFalse(activity.colorPopup.isShowing());
        assertEquals(3, activity.penMode);
        // A stroke from (10,10) through (50,60) to (90,120) on the board view.
        draw(root.findViewById(R.id.cloudvroard_view), 10, 10, 50, 60, 90, 120);
        root.findViewById(R.id.test_room_tv_rubber).performClick();
        assertSame(room.eraser, room.getCanvas().getToucher());
        draw(root.findViewById(R.id.cloudvroard_view), 10, 10, 50, 60, 90, 120);
        root.findViewById(R.id.test_room_btn_undo).performClick();
        // the lifting point ends the stroke without adding to it
        TestSupport.waitFor(() -> teacherGot("U,0") && heard.contains("P,0.031,0.021,0.156,0.127")
                && heard.contains("E,0.031,0.021,0.156,0.127"), 10000);
        // After the undo, the current page has one step to undo.
        assertEquals(1, room.getCurrentPage().undoCount());
        // xiaoming draws, and tells, in the colour that the lesson's data gives him
        assertTrue(heard.contains("C,blue"));
        assertEquals(Color.BLUE, room.brush.getColor());

        teacher("UNAUT,60000001");
        TestSupport.waitFor(() -> "老师已取消授权！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Withdrawing authorization puts the default toucher back.
        assertSame(room.toucher, room.getCanvas().getToucher());
    }

    /** Back opens TestRoomDialog; its answer is handed back to the room, which exits and finishes. */
    private TestRoomDialog leave(TestBlackboardActivity activity) {
        activity.getWindow().getDecorView().findViewById(R.id.test_room_btn_back).performClick();
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The dialog receives the lesson id in msg1.
        assertEquals(3001, dialog.getIntExtra("msg1", 0));
        return Robolectric.buildActivity(TestRoomDialog.class, dialog).setup().get();
    }

    private static void answer(TestBlackboardActivity activity, TestRoomDialog dialog) {
        ShadowActivity shadow = shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        // Robolectric does not deliver results by itself: this passes the dialog's result code and
        // intent to the room's onActivityResult.
        shadowOf(activity).receiveResult(dialog.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        TestSupport.waitFor(activity::isFinishing, 5000);
    }

    @Test
    public void leavingForAWhileExitsTheRoom() {
        TestBlackboardActivity activity = startedLesson();
        TestRoomDialog dialog = leave(activity);
        dialog.findViewById(R.id.test_room_dialog_btn_ok).performClick();
        // The OK button returns 100 in msg1.
        assertEquals(100, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
        answer(activity, dialog);
        TestSupport.waitFor(() -> teacherGot("EXT"), 10000);
    }

    @Test
    public void endingWithARatingPostsItThenExits() {
        TestBlackboardActivity activity = startedLesson();
        TestRoomDialog dialog = leave(activity);
        dialog.findViewById(R.id.test_room_dialogl_end).performClick();
        dialog.findViewById(R.id.test_room_dialogl_evaluation_poor).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_home_page_second_edit_complain_contxt)).setText("声音断断续续");
        dialog.findViewById(R.id.test_room_dialog_btn_ok).performClick();
        TestSupport.waitFor(dialog::isFinishing, 10000);
        // The first appraise request recorded by StubServer holds the rating that was posted.
        java.util.Map<String, Object> rating = TestSupport.server().recorded("appraise").get(0);
        assertEquals("3001", rating.get("lessonId"));
        assertEquals("3", rating.get("appraiseType"));
        // The posted complaint ends with three spaces, and the assertion needs them exactly.
        assertEquals("声音断断续续   ", rating.get("appraises"));
        assertTrue(IndexWebActivity.refreshRequired);
        answer(activity, dialog);
        TestSupport.waitFor(() -> teacherGot("FINISH"), 10000);
    }

    /** xiaohong, the second student (type "B") of the lesson that she shares with xiaoming (her record 3004). */
    @Test
    public void theSecondStudentWaitsForBothIsRefusedReplaysTheRoomsHistoryAndConfirmsLeaving() throws Exception {
        // Lesson 3004 is a two-student lesson, so the waiting text asks for the teacher and the
        // classmate.
        TestBlackboardActivity activity = enter(3004);
        TestSupport.waitFor(() -> "正在等待老师和同学进入...".equals(activity.callContentView.getText().toString()), 10000);
        // The REJECT goes to 60000002, the student in lesson 3004.
        deliver("60000002", TEACHER + ";" + System.currentTimeMillis() + ";REJECT");
        TestSupport.waitFor(() -> "老师已拒绝进入...".equals(activity.callContentView.getText().toString()), 5000);

        String history = "http://www.tutorsite.example:8080/classroom/history/3004.txt";
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(history).openConnection();
        post.setDoOutput(true);
        // The history file holds two commands stamped 100 and 200, and the wait below needs
        // timestamp 200, so both must be replayed: one new page and one teacher stroke on it.
        post.getOutputStream().write((TEACHER + ";100;ADD,1\n" + TEACHER + ";200;P,0.1,0.1,0.2,0.2\n").getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // the room's notice is a bare text, which any client of the cloud may send
        deliver("60000002", "SYSTEM:LESSON:URL:" + history);
        TestSupport.waitFor(() -> activity.cloudRoom.timestamp == 200 && activity.cloudRoom.getPageCount() == 2
                && teachers(activity.cloudRoom.getCurrentPage()).size() == 1, 10000);

        activity.getWindow().getDecorView().findViewById(R.id.test_room_btn_back).performClick();
        // In this lesson, Back shows an ExitDialog rather than starting TestRoomDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.pelvano.student.dialog.ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedRatingToastsAndKeepsTheDialog() {
        // Lesson 9999 does not exist, so the rating is refused and the dialog stays open for a
        // retry.
        Intent intent = new Intent(app, TestRoomDialog.class).putExtra("msg1", 9999);
        TestRoomDialog dialog = Robolectric.buildActivity(TestRoomDialog.class, intent).setup().get();
        dialog.findViewById(R.id.test_room_dialogl_end).performClick();
        dialog.findViewById(R.id.test_room_dialog_btn_ok).performClick();
        TestSupport.waitFor(() -> "评价失败请重新评价".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(dialog.needRetry);
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void reconnectBreakAndTheTeacherLeavingShowTheirTexts() {
        TestBlackboardActivity activity = startedLesson();
        deliver("SYSTEM:LECTURE:BREAK:" + TEACHER);
        // A BREAK notice for the teacher shows the unstable-network text.
        TestSupport.waitFor(() -> activity.callContentView.getText().toString().startsWith("王老师网络不稳定，请等待重连"), 5000);
        deliver("SYSTEM:LECTURE:ENTER:" + TEACHER);
        // ENTER from the teacher closes the dialog opened by the break.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        deliver("SYSTEM:LISSION:RECONNECT:" + TEACHER);
        // the reconnect's text stands until the new connection shows "正在等待老师进入..." again
        TestSupport.waitFor(() -> "王老师网络不稳定，正在重连...".equals(activity.cloudRoom.getUser(TEACHER).callBackMessage), 5000);
        teacher("EXT");
        // EXT from the teacher ends the room, and the room then starts TestRoomDialog by itself.
        TestSupport.waitFor(() -> activity.roomEnded, 5000);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With msg3 true the dialog hides its cancel button, and a click on it still only tells
        // the student to leave.
        assertTrue(dialog.getBooleanExtra("msg3", false));
        TestRoomDialog exit = Robolectric.buildActivity(TestRoomDialog.class, dialog).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.test_room_dialog_btn_cancel).getVisibility());
        exit.findViewById(R.id.test_room_dialog_btn_cancel).performClick();
        assertEquals("对方已退出请您退出...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenshotIsCroppedUploadedAndShownOnANewPage() {
        TestBlackboardActivity activity = startedLesson();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.capture_screen_bt).performClick();
        assertEquals("老师未授权", ShadowToast.getTextOfLatestToast());
        teacher("AUT,60000001");
        TestSupport.waitFor(() -> activity.teacherGranted, 5000);
        root.findViewById(R.id.capture_screen_bt).performClick();
        assertSame(activity.cloudRoom.screenshotTool, activity.cloudRoom.getCanvas().getToucher());
        // Four points make DOWN, two MOVEs and UP, which select the area to crop.
        draw(root.findViewById(R.id.cloudvroard_view), 20, 20, 120, 100, 200, 220, 210, 230);
        TestSupport.waitFor(() -> teacherGot("UPLOADPIC,1,http://uploads.tutorsite.example:8080/files/"), 10000);
        assertEquals(2, activity.cloudRoom.getPageCount());
        assertEquals(2, activity.cloudRoom.getPageIndex());
        // After the upload the canvas returns to the brush, with the picture on a new second page.
        assertSame(activity.cloudRoom.brush, activity.cloudRoom.getCanvas().getToucher());
    }

    @Test
    public void aPhotoIsUploadedAndShownAndAFailedUploadShowsItsError() throws Exception {
        TestBlackboardActivity activity = startedLesson();
        java.io.File photo = new java.io.File(app.getFilesDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A real 64x48 PNG, so the first upload succeeds.
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.getWindow().getDecorView().findViewById(R.id.test_room_btn_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyDialog.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("msg4", photo.getPath()));
        TestSupport.waitFor(() -> teacherGot("UPLOADPIC,1,http://uploads.tutorsite.example:8080/files/"), 10000);

        java.io.File empty = new java.io.File(app.getFilesDir(), "empty.png");
        // An empty file fails to upload, which sends UPLOADPIC with error_pic and still adds a
        // third page.
        empty.createNewFile();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("msg4", empty.getPath()));
        TestSupport.waitFor(() -> teacherGot("UPLOADPIC,2,error_pic,1,1"), 10000);
        assertEquals(3, activity.cloudRoom.getPageCount());
    }

    @Test
    public void theTeachersCallIsAnsweredAndAHeadsetTurnsTheSpeakerOff() throws Exception {
        TestBlackboardActivity activity = startedLesson();
        teacher.send("dial", "callee", STUDENT, "model", 1);
        TestSupport.waitFor(() -> "老师正在呼叫，请接听？".equals(activity.callContentView.getText().toString()), 5000);
        // The student's side answers the call on its own, and the awaits that follow wait for the
        // answer and call-time broadcasts.
        Object callId = teacher.next("answer", 5000).get("callId");
        im.await("com.lanlevio.answer");
        im.await("com.lanlevio.call_time");
        View answer = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_start);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // HEADSET_PLUG with state 1 turns the static speaker flag off, and state 0 turns it back
        // on.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        TestSupport.waitFor(() -> !TestBlackboardActivity.isSpeakerphoneOn, 5000);
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        TestSupport.waitFor(() -> TestBlackboardActivity.isSpeakerphoneOn, 5000);

        // the teacher's hang-up ends the call here too, and its timer with it
        teacher.send("hangup", "callId", callId);
        // The hang-up must produce a dial.state broadcast with state 300225.
        assertEquals(300225, im.await("com.lanlevio.dial.state").getIntExtra("state", 0));
    }

    @Test
    public void aLostConnectionShowsItsReasonAndTheBackButtonLeaves() throws Exception {
        TestBlackboardActivity activity = enter();
        TestSupport.waitFor(() -> "正在等待老师进入...".equals(activity.callContentView.getText().toString()), 10000);
        // The student's number logs in from a second client while the room waits, and the room's
        // text must then show 300207.
        CloudPeer.connect(STUDENT, "im1001").close();
        TestSupport.waitFor(() -> activity.callContentView.getText().toString().contains("300207"), 10000);
        assertEquals(View.VISIBLE, activity.callBackButton.getVisibility());
        activity.callBackButton.performClick();
        TestSupport.waitFor(activity::isFinishing, 5000);
    }

    @Test
    public void anUnknownLessonShowsWhyItCannotBeEnteredAndLeaves() {
        // Only an unknown lesson id is passed, and the room must report that the lesson does not
        // exist.
        Intent intent = new Intent(app, TestBlackboardActivity.class).putExtra("msg2", 9999);
        TestBlackboardActivity activity = Robolectric.buildActivity(TestBlackboardActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.callContentView.getText().toString().endsWith("课程不存在)"), 10000);
        activity.callBackButton.performClick();
        TestSupport.waitFor(activity::isFinishing, 5000);
    }
}

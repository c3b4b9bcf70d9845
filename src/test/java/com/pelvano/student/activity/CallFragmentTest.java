/*
 * Drives CallFragment inside a bare FragmentActivity, with the student logged in through Im and
 * the teacher played by a CloudPeer. Each test adds the fragment with a page number, the teacher's
 * number and a display name. It then pushes events in over the cloud or by broadcast, and polls
 * with a 5-second deadline until the fragment's lists, toasts or dialogs show the result. Setup
 * logs the student in before the teacher connects, and teardown closes the teacher before stopping
 * Im. The static ItemDetailFragment.sharedListView is replaced in each setup, and the contact list
 * that the fragment fills is read from it.
 */
package com.pelvano.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.gl.softphone.UGoManager;
import com.lanlevio.api.UCSCall;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.pelvano.student.R;
import com.pelvano.student.connection.Im;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.UserEntity;
import com.pelvano.stubs.CloudPeer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own Im.
     */
    private final Im im = new Im();
    private CloudPeer teacher;
    private FragmentActivity activity;
    private CallFragment fragment;

    @Before
    public void open() throws Exception {
        im.login(Im.STUDENT, Im.STUDENT_PWD);
        teacher = CloudPeer.connect(Im.TEACHER, Im.TEACHER_PWD);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment puts its contact adapter on this static list, so a new ListView per test
        // keeps an earlier test's adapter out of the assertions.
        ItemDetailFragment.sharedListView = new ListView(activity);
    }

    @After
    public void stop() throws Exception {
        teacher.close();
        im.stop();
    }

    /** Like TestSupport.waitFor, letting the main looper's clock run: the fragments post their updates 20 ms later. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // idleFor moves the paused looper's clock 50 ms, which runs tasks posted with a 20 ms
            // delay; a plain idle() would leave them waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits, leaving the main looper alone, until the SDK's thread has stored the sender's messages: it broadcasts
     * before it stores, and the fragment reads the store 20 ms later on the looper's clock, which until() runs ahead.
     */
    private static void stored(DataManager store, String from, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls from the test thread only, so no delayed fragment task can read the store before
        // the rows are there.
        while (store.queryMessages(from, Im.STUDENT).size() < count) {
            if (System.currentTimeMillis() > end) throw new AssertionError("message not stored");
            Thread.sleep(20);
        }
    }

    /**
     * The page goes in as a string under ARG_ITEM_ID; commit() is asynchronous, so the idle() that
     * follows runs the transaction and the view exists on return.
     */
    private void show(int page) {
        Bundle args = new Bundle();
        args.putString(CallFragment.ARG_ITEM_ID, String.valueOf(page));
        args.putString(CallFragment.ARG_CALLER_NUMBER, Im.TEACHER);
        args.putString(CallFragment.ARG_NAME_CN, "王老师");
        fragment = new CallFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatPageShowsTheTeachersMessagesAndCountsOthersAsUnread() throws Exception {
        show(CallFragment.PAGE_HOME);
        ListView chat = (ListView) fragment.getView().findViewById(R.id.fragment_home_page_second_listview);
        ListView contacts = ItemDetailFragment.sharedListView;
        DataManager store = DataManager.getInstance(activity);
        // Stored teacher messages plus the one about to be sent: with 3 already stored, the chat
        // list must reach 4 rows.
        int shown = store.queryMessages(Im.TEACHER, Im.STUDENT).size() + 1;
        List<UserEntity> known = store.queryUsersWithFilter("60000002", Im.STUDENT);
        // The classmate's stored entry keeps its unread count in getUserType, so 2 already unread
        // means 3 are expected; with no entry, 1 is expected.
        int unread = known.isEmpty() ? 1 : known.get(0).getUserType() + 1;

        teacher.send("msg", "type", 1, "msg", "今天的作业", "touid", Im.STUDENT);
        stored(store, Im.TEACHER, shown);
        until(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == shown);
        // Row 0 of the contacts carries the newest text in its email field.
        assertEquals("今天的作业", ((UserEntity) contacts.getAdapter().getItem(0)).getEmail());

        CloudPeer classmate = CloudPeer.connect("60000002", "im1002");
        int before = store.queryMessages("60000002", Im.STUDENT).size();
        classmate.send("msg", "type", 1, "msg", "一起上课吗", "touid", Im.STUDENT);
        stored(store, "60000002", before + 1);
        // The classmate's number is carried in getAvatarUrl, so this waits until the classmate's
        // row has moved to the top.
        until(() -> "60000002".equals(((UserEntity) contacts.getAdapter().getItem(0)).getAvatarUrl()));
        classmate.close();
        assertEquals(unread, ((UserEntity) contacts.getAdapter().getItem(0)).getUserType());
        assertEquals("一起上课吗", ((UserEntity) contacts.getAdapter().getItem(0)).getEmail());
        // The classmate's message must not change the teacher's chat, which keeps its earlier
        // count.
        assertEquals(shown, chat.getAdapter().getCount());
    }

    @Test
    public void answeredCallTurnsOnSpeakerAndEndsWhenTheTeacherHangsUp() throws Exception {
        show(CallFragment.PAGE_HOME);
        // Muting first lets the later wait show that answering the call turns the mic back on.
        UCSCall.setMicMute(true);
        // A dial broadcast of type 1 with the teacher's number makes the fragment place the call;
        // the teacher then waits up to 5 s for it and takes the callId from it.
        activity.sendBroadcast(new Intent("com.lanlevio.dial").putExtra("type", 1).putExtra("phone", Im.TEACHER));
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> incoming = teacher.next("incoming", 5000);
        teacher.send("answer", "callId", incoming.get("callId"));
        until(() -> "已接通".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        until(() -> !UGoManager.getInstance(activity).pub_UGoGetMicMute());

        teacher.send("hangup", "callId", incoming.get("callId"));
        until(() -> "对方已挂断".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The default of true means this passes only if the flag was written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("call_in_progress", true));
    }

    @Test
    public void sendFailureIsToldAndTheSignPageWaitsForTheNextBroadcast() {
        show(CallFragment.PAGE_SIGN);
        // Opening the sign page shows the progress dialog at once.
        assertTrue(fragment.progressDialog.isShowing());
        StringBuilder text = new StringBuilder();
        // 501 characters, one more than the 500 the error toast allows, so the send fails.
        for (int i = 0; i < 501; i++) text.append('字');
        activity.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE).putExtra("type", 1)
                .putExtra("touid", Im.TEACHER).putExtra("msg", text.toString()));
        until(() -> "发送消息文本过长,不能大于500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fragment.progressDialog.isShowing());
    }
}

/*
 * One end-to-end test of the home screen's messenger page. The student logs into IM and opens the
 * messenger shortcut. A teacher peer then sends a message, and the test checks that the sender
 * heads the page's contact list. It opens that contact's call page, dials, and follows the
 * teacher's answer and hangup through toasts, the speakerphone, the home's finishing and a stored
 * preference. Each test instance builds its own Im and stops it afterwards.
 */
package com.pelvano.student.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.student.MainApplication;
import com.pelvano.student.R;
import com.pelvano.student.TestSupport;
import com.pelvano.student.activity.CallFragment;
import com.pelvano.student.activity.ItemListActivity;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.UserEntity;
import com.pelvano.stubs.CloudPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImHomeTest {
    /**
     * Created per test instance, so each test runs against freshly created services.
     */
    private final Im im = new Im();

    @After
    public void stop() {
        im.stop();
    }

    @Test
    public void messengerPageListsAMessagesSenderAndHearsTheCallAnswerAndItsEnd() throws Exception {
        im.login(Im.STUDENT, Im.STUDENT_PWD);
        MainApplication app = (MainApplication) im.app;
        // The user and logged-in state are set before the home is built, so the home opens as a
        // logged-in student.
        app.setUserId("1001");
        app.setUsername("xiaoming");
        app.setLoggedIn(true);
        ItemListActivity home = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView shortcuts = home.findViewById(R.id.home_page_message_listView);
        // Row 1 of the shortcut list is the messenger, as the title asserted below shows.
        shortcuts.performItemClick(shortcuts.getAdapter().getView(1, null, shortcuts), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息信使", ((TextView) home.findViewById(R.id.fragment_home_page_second_txt_title)).getText().toString());

        CloudPeer teacher = CloudPeer.connect(Im.TEACHER, Im.TEACHER_PWD);
        // a message while the messenger is open lists its sender in the page's left list
        app.setUcClientNumber(Im.STUDENT);
        DataManager store = DataManager.getInstance(home); // kept for the JVM: earlier tests' messages stay
        // The count is taken before sending because the store keeps messages from earlier tests;
        // the test waits for growth instead of a fixed total.
        int before = store.queryMessages(Im.TEACHER, Im.STUDENT).size();
        teacher.send("msg", "type", 1, "msg", "明天上课", "touid", Im.STUDENT);
        TestSupport.waitFor(() -> store.queryMessages(Im.TEACHER, Im.STUDENT).size() > before, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // After the plain idle, the extra 20 ms also runs work posted with a short delay, so the
        // contact list is refreshed before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The contact entity carries the teacher's account in its avatar URL field, as this
        // assertion shows.
        assertEquals(Im.TEACHER, ((UserEntity) shortcuts.getAdapter().getItem(0)).getAvatarUrl());
        // the contact opens its chat page
        shortcuts.performItemClick(shortcuts.getAdapter().getView(0, null, shortcuts), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Im.TEACHER, CallFragment.callerNumber);
        assertTrue(CallFragment.instance.isVisible());

        // The dial broadcast (type 1, the teacher's number) makes the teacher peer see an incoming
        // event. Its callId is then used for both the answer and the hangup.
        home.sendBroadcast(new Intent("com.lanlevio.dial").putExtra("type", 1).putExtra("phone", Im.TEACHER));
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> incoming = teacher.next("incoming", 5000);
        teacher.send("answer", "callId", incoming.get("callId"));
        TestSupport.waitFor(() -> "已接通".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Once the call is answered, the speakerphone must be on.
        assertTrue(((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        teacher.send("hangup", "callId", incoming.get("callId"));
        TestSupport.waitFor(() -> "对方已挂断".equals(ShadowToast.getTextOfLatestToast()), 5000);
        teacher.close();
        // After the hangup the home finishes and call_in_progress is stored as false. The default
        // of true makes a missing key fail.
        assertTrue(home.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("call_in_progress", true));
    }
}

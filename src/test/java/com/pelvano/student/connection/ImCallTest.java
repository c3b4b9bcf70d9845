package com.pelvano.student.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gl.softphone.UGoManager;
import com.lanlevio.api.UCSCall;
import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.student.TestSupport;
import com.pelvano.stubs.CloudPeer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImCallTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Im and receiver.
     */
    private final Im im = new Im("com.lanlevio.dial.state", "com.lanlevio.answer", "com.lanlevio.callback",
            "com.lanlevio.call_time", "com.yzxproject.resetList_file");
    private CloudPeer teacher;

    @Before
    public void login() throws Exception {
        im.login(Im.STUDENT, Im.STUDENT_PWD);
        teacher = CloudPeer.connect(Im.TEACHER, Im.TEACHER_PWD);
        // Drops the login broadcasts so state() and await see only what the test causes.
        im.heard.clear();
    }

    @After
    public void stop() throws Exception {
        teacher.close();
        im.stop();
    }

    private void dial(int type, String phone) {
        im.heard.clear();
        im.app.sendBroadcast(new Intent("com.lanlevio.dial").putExtra("type", type).putExtra("phone", phone));
        // Runs the dial receiver on the main looper before the test looks for results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int state() {
        Intent state = im.await("com.lanlevio.dial.state");
        // Removing the state that was read lets successive calls return states in the order they
        // were broadcast.
        im.heard.remove(state);
        return state.getIntExtra("state", 0);
    }

    @Test
    public void studentCallsTheTeacherWhoAnswersAndHangsUp() throws Exception {
        dial(UCSCall.MODEL_FREE, Im.TEACHER);
        Map<String, Object> incoming = teacher.next("incoming", 5000);
        assertEquals(Im.STUDENT, incoming.get("caller"));
        assertEquals(300247, state());

        teacher.send("answer", "callId", incoming.get("callId"));
        im.await("com.lanlevio.answer");
        // "00:01" is the first timer tick after the answer.
        assertEquals("00:01", im.await("com.lanlevio.call_time").getStringExtra("timer"));

        UCSCall.sendDTMF('5');
        UCSCall.setMicMute(true);
        // Runs the queued DTMF and mute work before the server record and UGoManager are checked.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> TestSupport.server().recorded("dtmf").stream().anyMatch(e -> "5".equals(e.get("digit"))), 5000);
        assertTrue(UGoManager.getInstance(im.app).pub_UGoGetMicMute());

        teacher.send("hangup", "callId", incoming.get("callId"));
        assertEquals(300225, state());
    }

    @Test
    public void teacherCallsAndTheStudentAnswers() throws Exception {
        // the classroom's IM login, which joins the lesson's voice line
        AtomicBoolean joined = new AtomicBoolean();
        BaseContactFactory.getInstance().connect(im.app, ok -> joined.set(true), failed -> { }, Im.STUDENT, Im.STUDENT_PWD, 3001);
        TestSupport.waitFor(joined::get, 10000);
        teacher.send("dial", "callee", Im.STUDENT, "model", 1);
        // The incoming call reaches the UI as a resetList_file broadcast of type CALLOK.
        assertEquals("CALLOK", im.await("com.yzxproject.resetList_file").getStringExtra("type"));

        Map<String, Object> answered = teacher.next("answer", 5000);
        im.await("com.lanlevio.answer");
        assertEquals("00:01", im.await("com.lanlevio.call_time").getStringExtra("timer"));

        UCSCall.hangUp(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Numbers from the peer come back as Long, so the reason is compared as 300225L.
        assertEquals(300225L, teacher.next("hangup", 5000).get("reason"));
        assertEquals(300226, state());
        // The server's record ties the hangup to the call id the teacher answered.
        assertTrue(TestSupport.server().recorded("hangup").stream().anyMatch(e -> answered.get("callId").equals(e.get("callId"))));
    }

    @Test
    public void failedCallsReportTheirCodes() throws Exception {
        // dial() clears heard each time, so each state() reads only that dial's codes.
        dial(UCSCall.MODEL_FREE, "79999999");
        assertEquals(300216, state());
        dial(UCSCall.MODEL_FREE, "60000002");
        assertEquals(300211, state());

        dial(UCSCall.MODEL_FREE, Im.TEACHER);
        teacher.send("hangup", "callId", teacher.next("incoming", 5000).get("callId"));
        // A call the peer hangs up before answering yields two states, in this order.
        assertEquals(300247, state());
        assertEquals(300213, state());

        dial(UCSCall.MODEL_CALLBACK, Im.TEACHER);
        // Callback mode to a known account answers with a callback broadcast, not a state.
        im.await("com.lanlevio.callback");
        dial(UCSCall.MODEL_CALLBACK, "79999999");
        assertEquals(300211, state());
    }
}

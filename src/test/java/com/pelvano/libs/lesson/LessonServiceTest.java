/*
 * Drives LessonService the way its screens do, by sending app-scoped a_* action broadcasts, and
 * checks the s_* event broadcasts it emits in reply, read back from the shadow application. Lesson
 * data and a laid-out board are prepared before the service starts; an Im connection for the
 * student and a CloudPeer playing the teacher carry the teacher's commands into the room. The
 * single test checks the board's tools, a screen-capture toggle, the lesson join, mute,
 * authorization, the teacher leaving and the student exiting, in that order.
 */
package com.pelvano.libs.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.student.TestSupport;
import com.pelvano.student.connection.Im;
import com.pelvano.stubs.CloudPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** LessonService drives a room through a_* broadcasts and answers with s_* broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LessonServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Copies the broadcast list before filtering because other threads may broadcast while it is
     * being read.
     */
    private List<Intent> told(String event) {
        List<Intent> out = new ArrayList<Intent>();
        for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            if (event.equals(i.getAction())) out.add(i);
        }
        return out;
    }

    private void act(String action) {
        // setPackage keeps the action inside this app, and idling the main looper lets the
        // receivers run before the caller asserts.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Im im;
    private CloudPeer teacher;

    private void fromTeacher(String command) throws Exception {
        // A type-10 message whose text is "sender;time;command", addressed to the student
        // 60000001.
        teacher.send("msg", "type", 10, "msg", "70000001;" + System.currentTimeMillis() + ";" + command, "touid", "60000001");
    }

    private static LessonData.ClassUserInfo user(String mobile, String type, String name) {
        LessonData.ClassUserInfo user = new LessonData.ClassUserInfo();
        user.mobileNo = mobile;
        user.type = type;
        user.realName = name;
        // Only type "A" marks the current student.
        user.currentStu = "A".equals(type);
        user.password = "im1001";
        return user;
    }

    @Test
    public void actionsDriveTheRoomAndEventsAnswer() throws Exception {
        im = new Im();
        teacher = CloudPeer.connect("70000001", "im2001");
        LessonData data = new LessonData(app);
        data.set_lesson_id("3001");
        data.set_tea_uc_number("70000001");
        data.saveTeacherInfo(user("70000001", "T", "王老师"));
        data.saveStudentList(Arrays.asList(user("60000001", "A", "小明")));
        data.saveInfoList(new HashMap<String, LessonData.ClassUserInfo>());
        CloudBoardView board = new CloudBoardView(app, null);
        // The board needs a real size before the service draws on it.
        board.layout(0, 0, 1000, 800);
        LessonService.setBoardView(board);
        Robolectric.buildService(LessonService.class).create().startCommand(0, 1);
        assertEquals(1, told(EventNames.eventLoginLoading).size());
        // Once started, the service has put the room's default drawing tool on the board.
        assertSame(LessonService.room.toucher, board.getToucher());

        act(EventNames.actionTypeRubber);
        assertSame(LessonService.room.eraser, board.getToucher());
        act(EventNames.actionTypeCaptureScreen);
        act(EventNames.actionTypeCaptureScreen);
        // Two capture actions in a row toggle: the first answers yes, the second no, and the board
        // returns to the brush.
        assertEquals(1, told(EventNames.eventCaptureScreenYes).size());
        assertEquals(1, told(EventNames.eventCaptureScreenNo).size());
        assertSame(LessonService.room.brush, board.getToucher());

        // The lesson can only start once the IM login to the class has succeeded.
        TestSupport.waitFor(() -> told(EventNames.eventLoginClassSuccess).size() == 1, 10000);
        act(EventNames.actionStartLesson);
        // a teacher without a head picture: the join ends in an empty part
        fromTeacher("INT,王老师,");
        TestSupport.waitFor(() -> told(EventNames.eventPeerYzxReceiver).size() == 1, 5000);
        Bundle info = told(EventNames.eventPeerYzxReceiver).get(0).getBundleExtra(EventNames.messageExtra);
        assertEquals("王老师", ((LessonData.ClassUserInfo) info.getSerializable("info")).realName);
        fromTeacher("START_MUTE");
        TestSupport.waitFor(() -> told(EventNames.eventMuteAnswer).size() == 1, 5000);
        // The mute answer carries "true" as a string extra.
        assertEquals("true", told(EventNames.eventMuteAnswer).get(0).getStringExtra(EventNames.messageExtra));
        fromTeacher("AUT,60000001");
        TestSupport.waitFor(() -> told(EventNames.eventIsAuthorize).size() == 1, 5000);
        fromTeacher("EXT");
        TestSupport.waitFor(() -> told(EventNames.eventPeerExitClass).size() == 1, 5000);

        act(EventNames.actionExitClass);
        TestSupport.waitFor(() -> told(EventNames.eventExitClass).size() == 1, 5000);
    }

    /** The app's services end, closing the student's IM connection, before the teacher leaves the cloud. */
    @After
    public void stop() throws Exception {
        if (im != null) im.stop();
        if (teacher != null) teacher.close();
    }
}

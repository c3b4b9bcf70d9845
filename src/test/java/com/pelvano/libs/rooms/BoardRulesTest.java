package com.pelvano.libs.rooms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.MessageListenerRegistry;
import com.lanlevio.tcp.packet.UcsMessage;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.libs.classroom.Message2;
import com.pelvano.libs.draw.shape.WidthStroke;
import com.pelvano.libs.event.Listener;
import com.pelvano.student.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The board's rules, on a room whose lesson data is in place and whose teacher is 70000001. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    private Application app;
    private CloudRoom room;
    private final List<String> errors = new ArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LessonData data = new LessonData(app);
        data.saveTeacherInfo(user("70000001", "T", "green"));
        LessonData.ClassUserInfo me = user("60000001", "student", "blue");
        data.saveStudentList(Arrays.asList(me, user("60000002", "B", "red")));
        // The student's own entry is passed as the current user; the second student, 60000002, is
        // another sender on the board.
        room = CloudRoom.create(app, null, null, 3001, "70000001", me, data);
        CloudBoardView board = new CloudBoardView(app, null);
        board.layout(0, 0, 1000, 800);
        room.setCanvas(board);
        room.applyColors(Color.BLUE);
        room.errorEvents.setListener(new Listener<String>() {
            @Override
            public void onEvent(Object sender, String value) {
                errors.add(value);
            }
        });
        // Started so the room's outgoing commands actually reach the send-message broadcasts.
        BaseContactFactory.getInstance().getMessager2().start2();
    }

    private static LessonData.ClassUserInfo user(String mobile, String type, String color) {
        LessonData.ClassUserInfo user = new LessonData.ClassUserInfo();
        user.mobileNo = mobile;
        user.type = type;
        user.color = color;
        user.realName = "u" + mobile;
        return user;
    }

    /** The commands this student sent, in order (without the "phone;time;" head). */
    private List<String> sent() {
        List<String> out = new ArrayList<String>();
        for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            if (PacketDfineAction.INTENT_ACTION_SEND_MESSAGE.equals(i.getAction())) {
                // The limit of 3 keeps any semicolons inside the command, and taking the last part
                // also covers texts with no head, such as SYSTEM:EXIT.
                String[] parts = i.getStringExtra("msg").split(";", 3);
                out.add(parts[parts.length - 1]);
            }
        }
        return out;
    }

    private List<String> strokes() {
        List<String> out = new ArrayList<String>();
        for (String command : sent()) {
            if (command.startsWith("P,")) out.add(command);
        }
        return out;
    }

    /** A text of the lesson's type as the IM SDK hands it to its listeners. */
    private static void im(String text, String to) {
        // Type 10, sent by the teacher, delivered with reason 0 to every registered listener.
        UcsMessage message = new UcsMessage(10, text, "70000001", to);
        for (MessageListener listener : MessageListenerRegistry.getMessageListeners()) {
            listener.onReceiveUcsMessage(new UcsReason(0), message);
        }
    }

    private void fromTeacher(String command) {
        // Enters the presenter directly and synchronously, so the board has changed by the time
        // this returns.
        room.presenter.onEvent("im", new Message2("70000001", "60000001", "70000001;1;" + command));
    }

    @Test
    public void strokeIsSentInChunksOf35PointsSharingTwo() {
        room.brush.reset();
        room.brush.onPointerDown(0, 0);
        // Eighty points in all: (0,0) and then (10i, 5i) for i from 1 to 79.
        for (int i = 1; i < 80; i++) {
            room.brush.onPointerDrag(10 * i, 5 * i);
        }
        room.brush.finish();
        TestSupport.waitFor(() -> strokes().size() == 3, 5000);
        List<String> strokes = strokes();
        // Each sent chunk is its own undo step.
        assertEquals(3, room.getCurrentPage().undoCount());
        // Coordinates after the "P" come two per point, so a chunk of 37 points has 74; chunks
        // take points 0 to 36, 35 to 71 and 70 to 79, which gives 37, 37 and 10.
        assertEquals(2 * 37, strokes.get(0).split(",").length - 1);
        assertEquals(2 * 37, strokes.get(1).split(",").length - 1);
        assertEquals(2 * 10, strokes.get(2).split(",").length - 1);
        // Coordinates are shown as fractions of the board: point 1 at (10, 5) is 10/1000 = 0.010
        // and 5/800 = 0.00625, shown as 0.006.
        assertEquals("P,0.000,0.000,0.010,0.006", strokes.get(0).substring(0, 25));
        // the second chunk starts two points before the first one ends
        assertEquals("P,0.350,0.218", strokes.get(1).substring(0, 13));

        room.getCurrentPage().undo();
        // Undo sends U,0 and leaves two of the three chunks.
        TestSupport.waitFor(() -> sent().contains("U,0"), 5000);
        assertEquals(2, room.getCurrentPage().undoCount());
    }

    @Test
    public void undoRemovesOnlyTheSendersLastStrokeInTheSendersColour() {
        fromTeacher("C,green");
        fromTeacher("P,0.1,0.1,0.2,0.2");
        fromTeacher("P,0.3,0.3,0.4,0.4");
        room.presenter.onEvent("im", new Message2("60000002", "60000001", "60000002;1;P,0.5,0.5,0.6,0.6"));
        fromTeacher("U,0");
        BoardHistory page = room.getCurrentPage();
        // Each sender has its own stack, so the teacher's U,0 leaves the other student's stroke
        // alone.
        assertEquals(1, page.getStackForKey("70000001").size());
        assertEquals(1, page.getStackForKey("60000002").size());
        WidthStroke stroke = (WidthStroke) page.getStackForKey("70000001").peek();
        // The stroke takes the colour the teacher set with C,green.
        assertEquals(Color.GREEN, stroke.color);
        // the stroke left is the first one: the last was undone
        assertEquals(200, stroke.points[1].scaledX(room.getCanvas().getLayers()[1]));
    }

    @Test
    public void pagesFollowTheTeacherAndTheRoomsOwnMovesAreSent() {
        fromTeacher("ADD,1");
        fromTeacher("ADD,2");
        // Two ADD commands on the single starting page give three pages.
        assertEquals(3, room.getPageCount());
        fromTeacher("MOVE,2");
        // Page indices on the wire are one less than getPageIndex: MOVE,2 lands on page 3.
        assertEquals(3, room.getPageIndex());
        fromTeacher("DEL,0");
        assertEquals(2, room.getPageCount());
        fromTeacher("MOVE,9");
        // A move past the last page leaves the room on page 2 of 2.
        assertEquals(2, room.getPageIndex());

        // From page 2 of 2: next fails with the last-page message, the first prev sends MOVE,0,
        // the second prev fails with the first-page message, add sends ADD,1 and MOVE,1, the first
        // remove sends DEL,1 and MOVE,1, the second remove fails with the one-page message and
        // openDoc fails because no partner is ready.
        room.nextPage();
        room.prevPage();
        room.prevPage();
        room.addPage();
        room.removePage();
        room.reloadPages();
        room.removePage();
        room.openDoc(4001);
        TestSupport.waitFor(() -> sent().contains("CLR"), 5000);
        List<String> sent = sent();
        assertEquals(Arrays.asList("C,blue", "MOVE,0", "ADD,1", "MOVE,1", "DEL,1", "MOVE,1", "CLR"),
                sent.subList(sent.lastIndexOf("C,blue"), sent.size()));
        assertEquals(Arrays.asList("已是末页", "已是首页", "当前只有一页，无法删除", "对方未进入或课程已结束，无法获取课件!"), errors);
        assertEquals(1, room.getPageCount());
    }

    @Test
    public void historyIsDownloadedThenReplayedOnTheBoard() throws Exception {
        TestSupport.server();
        String url = "http://www.tutorsite.example:8080/classroom/history/3001.txt";
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The server is given the lesson's history as "sender;time;command" lines, one per
            // line.
            out.write(("70000001;100;P,0.1,0.1,0.2,0.2\n70000001;200;ADD,1\n"
                    + "70000001;300;P,0.3,0.3,0.4,0.4\n70000001;400;P,0.5,0.5,0.6,0.6\n70000001;500;U,0\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        room.waitForHandshake(AppConfig.DIR_STUDENTS);
        // The URL announcement makes the room download and replay the history; the stroke at time
        // 600 arrives during that.
        im("SYSTEM:LESSON:URL:" + url, "60000001");
        im("70000001;600;P,0.7,0.7,0.8,0.8", "60000001");
        // the history first, then what came meanwhile
        // two strokes stand once the undo (time 500) and the stroke that came meanwhile are through
        TestSupport.waitFor(() -> room.timestamp == 500 && room.getCurrentPage().getStackForKey("70000001").size() == 2, 10000);
        assertEquals(2, room.getPageIndex());
        // The live stroke starts at x 0.7, so 0.7 times the board width of 1000 gives 700.
        assertEquals(700, ((WidthStroke) room.getCurrentPage().getStackForKey("70000001").get(1)).points[0].scaledX(room.getCanvas().getLayers()[1]));
    }

    @Test
    public void theTeachersSideSendsItsCommands() {
        TestSupport.server();
        LessonData data = new LessonData(app);
        LessonData.ClassUserInfo teacher = user("70000001", "T", "green");
        data.saveTeacherInfo(teacher);
        data.saveStudentList(Arrays.asList(user("60000001", "A", "blue")));
        // The roles are swapped: the teacher is the current user and 60000001 is the partner.
        room = CloudRoom.create(app, null, null, 3001, "60000001", teacher, data);
        CloudBoardView board = new CloudBoardView(app, null);
        board.layout(0, 0, 1000, 800);
        room.setCanvas(board);
        room.startLesson(AppConfig.DIR_STUDENTS);
        // The teacher announces itself with its real name and a null picture.
        TestSupport.waitFor(() -> sent().contains("INT,u70000001,null"), 5000);
        im("60000001;1;INTREV,小明,null", "70000001");
        // The student's reply makes the partner ready, and the lesson's documents must be loaded
        // before openDoc can run.
        TestSupport.waitFor(() -> room.partnerReady && room.docs != null, 10000);
        room.openDoc(4001);
        room.endLesson();
        room.setUserFlag(true, "60000001");
        room.setUserFlag(false, "60000001");
        room.sendSystemExit();
        List<String> commands = Arrays.asList("AUT,60000001", "MOVE,1", "START_MUTE", "UNAUT,60000001",
                "W,1,http://uploads.tutorsite.example:8080/files/doc_4001_1.png");
        TestSupport.waitFor(() -> sent().contains("SYSTEM:EXIT") && sent().containsAll(commands), 5000);
        // Opening the document adds a page and moves to it.
        assertEquals(2, room.getPageCount());
        assertEquals(2, room.getPageIndex());
        // SYSTEM:EXIT goes out at once, then what was still queued (the SDK sends each on its own thread)
        List<String> sent = sent();
        sent.remove("SYSTEM:EXIT");
        List<String> last = new java.util.ArrayList<>(sent.subList(sent.size() - 5, sent.size()));
        // Sorting compares them as a set, since their order varies; the expected list is already
        // in sorted order, AUT before MOVE before START_MUTE before UNAUT before W.
        java.util.Collections.sort(last);
        assertEquals(commands, last);
    }

    @Test
    public void aSecondStudentIsRejectedAndToldWhoLeft() {
        List<Object> ready = new ArrayList<Object>();
        List<String> left = new ArrayList<String>();
        room.readyEvents.add((sender, value) -> ready.add(value));
        room.userLeaveEvents.setListener((sender, user) -> left.add(user.callBackMessage));
        room.waitForHandshake(AppConfig.DIR_STUDENTS);
        // A REJECT from the teacher reports false to the ready listeners.
        im("70000001;1;REJECT", "60000001");
        im("SYSTEM:LECTURE:EXIT:70000001", "60000001");
        TestSupport.waitFor(() -> left.size() == 1, 5000);
        assertEquals(Arrays.asList(false), ready);
        // The leave message is the leaver's real name followed by the room's exit text.
        assertEquals("u70000001退出教室...", left.get(0));
    }
}

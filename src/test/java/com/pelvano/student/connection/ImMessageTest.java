/*
 * Exercises IM messages between the logged-in student and a teacher peer. Before each test the
 * student logs in, the teacher connects and the broadcast record is cleared; after each test the
 * peer closes and the services stop. Outgoing messages go through the send-message broadcast that
 * send builds. The tests check delivery to the peer, the failure broadcasts with their reasons,
 * storage of received messages and the list-refresh broadcasts. A last check confirms that the
 * attachment download callback refreshes only once a download completes.
 */
package com.pelvano.student.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlevio.tcp.packet.PacketDfineAction;
import com.pelvano.student.TestSupport;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.MessageEntity;
import com.pelvano.student.model.UserEntity;
import com.pelvano.stubs.CloudPeer;
import com.pelvano.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImMessageTest {
    /**
     * Besides the login response, the record keeps the list-refresh, file-list, send-failure and
     * file-send broadcasts these tests await.
     */
    private final Im im = new Im("com.yzxproject.resetList_second", "com.yzxproject.resetList_file",
            "com.yzxproject.end_failed", "com.lanlevio.send_file");
    private CloudPeer teacher;

    @Before
    public void login() throws Exception {
        im.login(Im.STUDENT, Im.STUDENT_PWD);
        teacher = CloudPeer.connect(Im.TEACHER, Im.TEACHER_PWD);
        // Clearing after setup leaves only broadcasts caused by the test body.
        im.heard.clear();
    }

    @After
    public void stop() throws Exception {
        teacher.close();
        im.stop();
    }

    /**
     * Idling the main looper lets the app's receiver handle the send broadcast before the test
     * waits on the peer or the record.
     */
    private void send(int type, String touid, String msg, String path) {
        im.app.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE).putExtra("type", type)
                .putExtra("touid", touid).putExtra("msg", msg).putExtra("path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textAndFileMessagesReachTheTeacher() throws Exception {
        send(1, Im.TEACHER, "老师好", null);
        Map<String, Object> text = teacher.next("msg", 5000);
        assertEquals("老师好", text.get("msg"));
        assertEquals(Im.STUDENT, text.get("fromuid"));
        // A sent text triggers a list refresh with no ucmsg extra; received messages carry one.
        assertNull(im.await("com.yzxproject.resetList_second").getStringExtra("ucmsg"));

        File file = new File(im.app.getFilesDir(), "homework.png");
        byte[] content = "picture".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // A type-20 send with a file path reaches the peer as a URL in msg; reading that URL back
        // must give the file's bytes, and send_file must report result 100.
        send(20, Im.TEACHER, null, file.getPath());
        Map<String, Object> sent = teacher.next("msg", 5000);
        // 20L because the peer's decoded map holds whole numbers as Long.
        assertEquals(20L, sent.get("type"));
        assertArrayEquals(content, StubServer.readAll(new URL((String) sent.get("msg")).openStream()));
        assertEquals(100, im.await("com.lanlevio.send_file").getIntExtra("result", 0));
    }

    @Test
    public void sendFailuresReachTheUiWithTheirReason() {
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 501; i++) longText.append('字');
        // Each row is type, recipient, text, path and expected reason: a 501-character text, a
        // non-numeric recipient, type 11, and a file path that does not exist.
        Object[][] cases = {{1, Im.TEACHER, longText.toString(), null, 300246}, {1, "teacher", "hi", null, 300232},
                {11, Im.TEACHER, "hi", null, 300244}, {2, Im.TEACHER, null, "/no/such/file.png", 300245}};
        for (Object[] c : cases) {
            im.heard.clear();
            send((Integer) c[0], (String) c[1], (String) c[2], (String) c[3]);
            // c[4] is a boxed Integer and the int from getIntExtra is boxed too, so
            // assertEquals(Object, Object) compares, for example, 300246 with 300246 as equal
            // Integers.
            assertEquals(c[4], im.await("com.yzxproject.end_failed").getIntExtra("reason", 0));
        }
    }

    @Test
    public void receivedMessagesAreStoredAndBroadcastByType() throws Exception {
        DataManager store = DataManager.getInstance(im.app); // kept for the JVM: earlier tests' messages stay
        int before = store.queryMessages(Im.TEACHER, Im.STUDENT).size();
        teacher.send("msg", "type", 1, "msg", "明天上课", "touid", Im.STUDENT);
        // A received text reaches the UI as a JSON string in the ucmsg extra.
        JSONObject ucmsg = new JSONObject(im.await("com.yzxproject.resetList_second").getStringExtra("ucmsg"));
        assertEquals(Im.TEACHER, ucmsg.getString("fromuid"));
        assertEquals("明天上课", ucmsg.getString("msg"));
        TestSupport.waitFor(() -> {
            List<MessageEntity> stored = store.queryMessages(Im.TEACHER, Im.STUDENT);
            // The stored entity's getSendTime holds the message text, so the newest row must read
            // 明天上课.
            return stored.size() > before && "明天上课".equals(stored.get(stored.size() - 1).getSendTime());
        }, 5000);
        List<UserEntity> contacts = store.queryUsers(Im.STUDENT);
        assertTrue(contacts.stream().anyMatch(u -> Im.TEACHER.equals(u.getAvatarUrl())));

        // For type 10, msg is split at the comma: "png" goes to the type extra and the URL to msg.
        // For type 20, the URL arrives in ucmsg instead.
        teacher.send("msg", "type", 10, "msg", "png,http://files/a.png", "touid", Im.STUDENT);
        Intent file = im.await("com.yzxproject.resetList_file");
        assertEquals("png", file.getStringExtra("type"));
        assertEquals("http://files/a.png", file.getStringExtra("msg"));
        im.heard.clear();
        teacher.send("msg", "type", 20, "msg", "http://files/b.png", "touid", Im.STUDENT);
        assertEquals("http://files/b.png", im.await("com.yzxproject.resetList_file").getStringExtra("ucmsg"));

        // an attachment's download refreshes the lists once it is whole, not on each tick before
        MessageHandler handler = new MessageHandler(im.service.get());
        im.heard.clear();
        // 10 of 100 must not refresh the list; only 100 of 100 may.
        handler.onDownloadAttachedProgress("f1", "http://files/b.png", 10, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(im.find("com.yzxproject.resetList_second"));
        handler.onDownloadAttachedProgress("f1", "http://files/b.png", 100, 100);
        im.await("com.yzxproject.resetList_second");
    }
}

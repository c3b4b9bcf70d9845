/*
 * Tests the student and teacher business APIs end to end against the StubServer returned by
 * TestSupport.server(): login, today's and searched lessons, subjects, registration with a
 * verification code, courseware listing and download, uploads, the plain HTTP helpers and failure
 * handling. Asynchronous calls report through a pair of Consumer callbacks, which the nested Call
 * class captures and then waits on for up to 15 seconds. Some tests read back what the server
 * recorded or swap one of its handlers. The last test changes the shadow ConnectivityManager to
 * simulate having no network and a Wi-Fi-only device.
 */
package com.pelvano.libs.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.business.models.TeacherTodayCourse;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.common.DateUtils;
import com.pelvano.libs.common.NetworkUtils;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.student.TestSupport;
import com.pelvano.student.activity.BusinessRequest;
import com.pelvano.stubs.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The business API against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {
    /**
     * Kept so tests can read the requests it recorded and replace or restore its per-path
     * handlers.
     */
    private StubServer server;

    /** One asynchronous call: its success value or its error. */
    static final class Call<T> {
        /**
         * Atomic references because the callbacks may run on a worker thread while the test thread
         * polls them.
         */
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<BusinessResult> error = new AtomicReference<>();
        /**
         * Method references bound to the two references, passed to the API as its success and
         * error callbacks; whichever fires first ends the wait.
         */
        final Consumer<T> ok = value::set;
        final Consumer<BusinessResult> err = error::set;

        /**
         * Blocks until either callback has fired, fails the test with the server's message if the
         * error arrived, and otherwise returns the success value.
         */
        T value() {
            TestSupport.waitFor(() -> value.get() != null || error.get() != null, 15000);
            if (error.get() != null) fail("error: " + error.get().message);
            return value.get();
        }

        /**
         * The reverse of value(): it waits the same way, asserts that no success value arrived,
         * and returns the error, which callers inspect for code and message.
         */
        BusinessResult error() {
            TestSupport.waitFor(() -> value.get() != null || error.get() != null, 15000);
            assertNull("no success expected", value.get());
            return error.get();
        }
    }

    @Before
    public void setUp() {
        // Each test starts with the server from TestSupport and the application set as AppConfig's
        // context, which the APIs get before any call is made.
        server = TestSupport.server();
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void studentLogsInWithTheMd5OfThePassword() {
        Call<UserData> c = new Call<>();
        BusinessApi.login(c.ok, c.err, "xiaoming", "123456");
        UserData user = c.value();
        assertEquals(1001, user.userId);
        assertEquals("60000001", user.ucUserName);
        assertEquals("im1001", user.ucPassword);
        assertTrue(user.headPicture.endsWith("/files/head_1001.png"));
        // The login must keep the same UserData instance as LessonDocUploader's current user,
        // which the uploads in a later test depend on.
        assertSame(user, LessonDocUploader.getCurrentUser());
    }

    @Test
    public void loginRejectsEmptyFieldsWithoutARequestAndShowsTheServersRefusal() {
        Call<UserData> c = new Call<>();
        BusinessApi.login(c.ok, c.err, "", "123456");
        // An empty username gives error code 0, whereas the server's refusal of a wrong password
        // below gives -1, so the two kinds of failure can be told apart by code.
        assertEquals(0, c.error().code);
        assertEquals("用户名不可为空", c.error().message);
        c = new Call<>();
        // A password of a single space is rejected like an empty one, so the check treats blank
        // input as empty.
        TeacherBusinessApi.loginAsync(c.ok, c.err, "teacher_wang", " ");
        assertEquals("密码不可为空", c.error().message);
        c = new Call<>();
        BusinessApi.login(c.ok, c.err, "xiaoming", "wrong");
        assertEquals(-1, c.error().code);
        assertEquals("密码错误", c.error().message);
    }

    @Test
    public void teacherLogsInOnTheTeachersServer() {
        Call<UserData> c = new Call<>();
        TeacherBusinessApi.loginAsync(c.ok, c.err, "teacher_wang", "654321");
        assertEquals(2001, c.value().userId);
        assertEquals("70000001", c.value().ucUserName);
        c = new Call<>();
        // Student credentials sent to the teachers' login are refused, because the two logins look
        // up different accounts.
        TeacherBusinessApi.loginAsync(c.ok, c.err, "xiaoming", "123456");
        assertEquals("用户不存在", c.error().message);
    }

    @Test
    public void todaysLessonsForTheStudentAndTheTeacher() {
        Call<ArrayList<StudentTodayCourse>> s = new Call<>();
        BusinessApi.getTodayLessons(s.ok, s.err, 1001);
        assertEquals(2, s.value().size());
        StudentTodayCourse course = s.value().get(0);
        assertEquals(3001, course.lessonId);
        assertEquals("王老师", course.teacherNickName);
        assertEquals("数学", course.subjectName);
        assertEquals("70000001", course.teacherUcUserName);
        // The status holds two parts split by CRLF, here a lesson type and a state.
        assertEquals("试听\r\n预排", course.status);
        assertTrue(course.enable);

        Call<ArrayList<TeacherTodayCourse>> t = new Call<>();
        TeacherBusinessApi.getTodayCourses(t.ok, t.err, 2001);
        assertEquals(3, t.value().size());
        assertEquals("小明", t.value().get(0).studentRealName);
        assertEquals("60000001", t.value().get(0).studentUcUserName);
        assertEquals(1001, t.value().get(0).studentId);

        s = new Call<>();
        BusinessApi.getTodayLessons(s.ok, s.err, 1003);
        // A student with no lessons today gets an empty list through the success callback, not an
        // error.
        assertTrue(s.value().isEmpty());
    }

    @Test
    public void searchReadsEachLessonsTypeAndStatus() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // One day in milliseconds, 86,400,000; the long literal keeps the products below in long
        // arithmetic.
        long day = 24L * 3600 * 1000;
        Call<ArrayList<StudentTodayCourse>> c = new Call<>();
        // Searches a window from 15 days back to 15 days ahead; "-1" is the subject id that
        // getLessonSubjects lists first, and "2" is a status filter passed through.
        BusinessApi.searchLessons(c.ok, c.err, 1001, f.format(new Date(System.currentTimeMillis() - 15 * day)),
                f.format(new Date(System.currentTimeMillis() + 15 * day)), "-1", "2");
        assertEquals(1, c.value().size());
        StudentTodayCourse past = c.value().get(0);
        assertEquals(3002, past.lessonId);
        assertEquals("几何初步", past.title);
        assertEquals(1, past.lessonType);
        assertEquals("常规\r\n过期", past.status);
        // A lesson whose status ends in the expired state must come back disabled.
        assertTrue(!past.enable);
    }

    @Test
    public void aLessonTimeParsesToItsWholeSecond() throws Exception {
        String time = "2015-11-15 12:33:31";
        // parseToMillis must agree with SimpleDateFormat in the default time zone, to the whole
        // second.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime(), DateUtils.parseToMillis(time));
    }

    @Test
    public void subjectsFromTheServerAndTheLessonStatesFromTheAsset() {
        Call<ArrayList<LessonSubject>> c = new Call<>();
        BusinessApi.getLessonSubjects(c.ok, c.err);
        assertEquals(4, c.value().size());
        // The server's subject list opens with the "-1" entry that stands for all subjects, ahead
        // of the real subjects.
        assertEquals("-1", c.value().get(0).subjectId);
        assertEquals("全部", c.value().get(0).subjectName);
        assertEquals("数学", c.value().get(1).subjectName);

        // The lesson states come from a local asset, with no request; their last entry is the same
        // state word that ends the expired lesson's status above.
        List<LessonSubject> states = BusinessApi.getLocalLessonSubjects(RuntimeEnvironment.getApplication());
        assertEquals(4, states.size());
        assertEquals("-1", states.get(0).subjectId);
        assertEquals("过期", states.get(3).subjectName);
    }

    @Test
    public void registerAcceptsOnlyTheCodeSentToThatPhone() {
        Call<String> c = new Call<>();
        // A five-digit number fails the phone format check, so no code is sent.
        BusinessApi.sendVerifyCode(c.ok, c.err, "12345", "stu_pad");
        assertEquals("手机号码格式不正确", c.error().message);
        c = new Call<>();
        BusinessApi.sendVerifyCode(c.ok, c.err, "13900000077", "stu_pad");
        assertEquals("验证码已发送", c.value());
        List<Map<String, Object>> sent = server.recorded("verifyCode");
        // The code the server generated is read from its recorded requests, the last one being the
        // send just made.
        String code = (String) sent.get(sent.size() - 1).get("code");

        HashMap<String, Object> form = new HashMap<>();
        form.put("userName", "xiaogang");
        form.put("password", "e14fcd72fc01736928c70c08a0328de5");
        form.put("mobileNo", "13900000077");
        // Picks a code certain to differ from the real one: 000001 if the real code happens to be
        // 000000, otherwise 000000.
        form.put("verifyCode", code.equals("000000") ? "000001" : "000000");
        c = new Call<>();
        BusinessApi.register(c.ok, c.err, form, false);
        assertEquals("验证码错误", c.error().message);
        form.put("verifyCode", code);
        c = new Call<>();
        BusinessApi.register(c.ok, c.err, form, true);
        assertEquals("注册成功", c.value());

        Call<UserData> login = new Call<>();
        BusinessApi.login(login.ok, login.err, "xiaogang", "123456");
        // The new account can log in at once, and its id comes after the ones the server already
        // holds, which are 1001 and 1002 in these tests.
        assertTrue(login.value().userId > 1002);
    }

    @Test
    public void coursewareListsTheLessonsDocsAndTheirImagesDownload() throws Exception {
        // A synchronous call that returns the array itself; lesson 3001 has one document with one
        // image page.
        LessonDoc[] docs = TeacherBusinessApi.downloadLessonDocs(1, 3001);
        assertEquals(1, docs.length);
        assertEquals("函数讲义", docs[0].docName);
        assertEquals(1, docs[0].images.length);
        // The student API and the teacher API must return the same document for the same lesson,
        // and lesson 3002 has none.
        assertEquals(docs[0].docId, BusinessApi.getLessonDocs(1, 3001)[0].docId);
        assertEquals(0, BusinessApi.getLessonDocs(1, 3002).length);

        File saved = File.createTempFile("doc", ".png");
        List<Integer> progress = new ArrayList<>();
        HttpHelper.HttpRequest request = new HttpHelper.HttpRequest(docs[0].images[0]);
        // Collects each percentage the download reports; the last one must be 100.
        request.progressListener = p -> progress.add(p.percent);
        long size = HttpHelper.download(request, saved.getPath());
        // download returns the number of bytes written, which must match the saved file.
        assertTrue(size > 0 && size == saved.length());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        // a server that sends no length (chunked): the end alone can be reported
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A response length of 0 makes the JDK HttpServer send a chunked body with no
        // Content-Length, so the downloader cannot compute percentages along the way; port 0 picks
        // any free port.
        chunked.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write(new byte[30000]); x.close(); });
        chunked.start();
        progress.clear();
        request = new HttpHelper.HttpRequest("http://127.0.0.1:" + chunked.getAddress().getPort() + "/doc.png");
        request.progressListener = p -> progress.add(p.percent);
        assertEquals(30000, HttpHelper.download(request, saved.getPath()));
        chunked.stop(0);
        // With no known length, the single progress report is the final 100.
        assertEquals(Arrays.asList(100), progress);
    }

    @Test
    public void lessonInfoGoesToTheStandInNotTheFixedAddress() {
        Call<String> c = new Call<>();
        TeacherBusinessApi.getLessonInfo(c.ok, c.err, "3001");
        // The lesson info comes back as the raw JSON text, checked by substring rather than
        // parsed.
        assertTrue(c.value().contains("\"teaUcClientNumber\":\"70000001\""));
        c = new Call<>();
        TeacherBusinessApi.getLessonInfo(c.ok, c.err, "9999");
        // An unknown lesson id goes to the error callback with the server's message.
        assertEquals("课程不存在", c.error().message);
    }

    @Test
    public void uploadsReturnTheStoredImagesUrlWhichIsServed() throws Exception {
        File file = File.createTempFile("shot", ".png");
        // The body holds a non-ASCII character, a CRLF and a line starting with two dashes, the
        // characters that frame multipart bodies, so the round trip proves the bytes reach the
        // server unchanged.
        byte[] data = "png bytes \u00ff\r\n--x".getBytes("UTF-8");
        Files.write(file.toPath(), data);
        Call<String> c = new Call<>();
        LessonDocUploader.uploadDocFile(c.ok, c.err, file.getPath(), 3001, 2001);
        String url = c.value();
        // The returned URL points at the uploads host and is downloaded back for a byte-for-byte
        // comparison.
        assertTrue(url, url.startsWith("http://uploads.tutorsite.example:8080/files/"));
        File back = File.createTempFile("back", ".png");
        HttpHelper.download(new HttpHelper.HttpRequest(url), back.getPath());
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));

        c = new Call<>();
        LessonDocUploader.uploadDocStream(c.ok, c.err, new ByteArrayInputStream(data), 3001, 2001);
        // A stream has no file name, so the stored image is named user_screen_cut.png.
        assertTrue(c.value().endsWith("user_screen_cut.png"));
        c = new Call<>();
        LessonDocUploader.uploadDocFileWithTimeout(c.ok, c.err, file.getPath(), 3001, 2001);
        assertTrue(c.value().startsWith("http://"));
        boolean listed = false;
        // The first upload must be listed among the lesson's documents, matched by each document's
        // first image URL.
        for (LessonDoc doc : BusinessApi.getLessonDocs(4, 3001)) listed |= doc.images[0].equals(url);
        assertTrue(listed);
        try {
            // A file that does not exist makes uploadDocFile throw at once instead of calling the
            // error callback.
            LessonDocUploader.uploadDocFile(c.ok, c.err, "/no/such/file.png", 3001, 2001);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void postAndHttpGetHelpersAndTheScreensBusinessRequest() {
        HttpHelper.HttpRequest post = new HttpHelper.HttpRequest(
                "http://www.edu-service.example:8080/mis/data/business/messages/BusinessMessagesServlet");
        post.addQueryParam("action", "add_complaints");
        post.addQueryParam("userId", "1001");
        post.addQueryParam("message", "老师迟到了");
        // HttpHelper.post returns the response body as a string; the UTF-8 message must reach the
        // server intact, as the recorded request shows.
        assertTrue(HttpHelper.post(post).contains("提交成功"));
        List<Map<String, Object>> kept = server.recorded("add_complaints");
        assertEquals("老师迟到了", kept.get(kept.size() - 1).get("message"));
        // NetworkUtils.httpGet returns the body of a GET, here the subject list.
        assertTrue(NetworkUtils.httpGet("http://www.tutoring.example:8080/mis/data/conf/ConfCourseSubjectServlet?v=j")
                .contains("英语"));

        AtomicReference<BusinessResult> result = new AtomicReference<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", 1002);
        params.put("message", "想了解数学课");
        // BusinessRequest posts the action with its parameters and delivers the BusinessResult on
        // the main looper, checked inside the callback.
        BusinessRequest.request("http://www.edu-service.example:8080/mis/data/business/messages/BusinessMessagesServlet",
                "add_consult", params, r -> {
                    assertSame(Looper.getMainLooper(), Looper.myLooper());
                    result.set(r);
                });
        TestSupport.waitFor(() -> result.get() != null, 15000);
        // A success is reported as code 0 with the server's message.
        assertEquals(0, result.get().code);
        assertEquals("提交成功", result.get().message);
    }

    @Test
    public void withoutNetworkOrWithAReplyThatIsNotJsonTheErrorCallbackAnswers() {
        String path = "/mis/data/conf/ConfCourseSubjectServlet";
        // The current handler is saved so the finally block can restore it, and the later tests
        // still see normal JSON.
        StubServer.Handler saved = server.handler(path);
        server.on(path, r -> StubServer.Response.text("<html>维护中</html>", "text/html"));
        try {
            Call<ArrayList<LessonSubject>> c = new Call<>();
            BusinessApi.getLessonSubjects(c.ok, c.err);
            // An HTML reply that cannot be parsed as JSON reaches the error callback with code -1.
            assertEquals(-1, c.error().code);
        } finally {
            server.on(path, saved);
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is marked disconnected, so the API refuses before sending anything
        // and answers with its message asking the user to check the network.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Call<UserData> c = new Call<>();
        BusinessApi.login(c.ok, c.err, "xiaoming", "123456");
        assertEquals("请检查是否连接网络", c.error().message);

        // A Wi-Fi-only tablet: no mobile network at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isWifiConnected(RuntimeEnvironment.getApplication()));
        assertTrue(!NetworkUtils.isMobileConnected(RuntimeEnvironment.getApplication()));
    }
}

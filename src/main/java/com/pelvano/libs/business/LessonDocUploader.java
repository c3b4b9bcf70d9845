/*
 * Uploads a lesson document image to the upload servlet as a multipart post, either from a file
 * path or from an input stream, and holds the logged-in user in a static field. Each upload builds
 * the same form fields (docType, lessonId, teacherId, tbFile and view) and then hands the response
 * to one of the handler classes. Those handlers forward either the body or a BusinessResult to the
 * caller's callbacks. Each call returns at once, and the outcome arrives later through the
 * handler.
 */
package com.pelvano.libs.business;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LessonDocUploader {
    /**
     * Private constructor, so the class is used only through its static members.
     */
    private LessonDocUploader() {
    }

    public static UserData getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserData currentUser) {
        LessonDocUploader.currentUser = currentUser;
    }

    public static void clearCurrentUser() {
        LessonDocUploader.currentUser = null;
    }

    /**
     * TeacherLoginTask sets this from its worker thread after a successful login, and
     * clearCurrentUser resets it to null.
     */
    private static UserData currentUser;

    /**
     * 上传课件图片到服务器
     *
     * @param filePath 文件路径
     */
    public static void uploadDocFile(Consumer<String> successCallback
            , Consumer<BusinessResult> errorCallback, String filePath, int lessonId, int teacherId) {
        // 验证
        File file = new File(filePath);
        // A missing file is thrown to the caller synchronously rather than reported through
        // errorCallback.
        if (!file.exists()) {
            throw new RuntimeException("待上传的文件不存在: " + filePath);
        }

        // 设置上传参数
        RequestParams params = new RequestParams();
        params.put("docType", "4");
        params.put("lessonId", lessonId);
        params.put("teacherId", teacherId);

        try {
            // RequestParams declares FileNotFoundException here, so a file that vanishes or can't
            // be opened after the check goes to errorCallback with code -1, and no request is
            // sent.
            params.put("tbFile", file);
        } catch (FileNotFoundException e) {
            errorCallback.accept(new BusinessResult(-1, "上传图片失败： " + e.getMessage()));
            return;
        }

        params.put("view", "text");

        AsyncHttpClient bitmapClient = new AsyncHttpClient();
        bitmapClient.post("http://www.tutorsite.example:8080/"
                + "mis/data/business/lessons/LessonDocUploadServlet", params,
                new UploadImageHandler(successCallback, errorCallback));
    }

    /**
     * 上传课件图片到服务器(传输流)
     *
     * @param stream 图片数据流
     */
    public static void uploadDocStream(Consumer<String> successCallback
            , Consumer<BusinessResult> errorCallback, InputStream stream, int lessonId, int teacherId) {
        // 设置上传参数
        RequestParams params = new RequestParams();
        params.put("docType", "4");
        params.put("lessonId", lessonId);
        params.put("teacherId", teacherId);

        // The stream is sent under the fixed file name user_screen_cut.png; unlike the path-based
        // methods, nothing is checked before sending.
        params.put("tbFile", stream, "user_screen_cut.png");

        params.put("view", "text");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://www.tutorsite.example:8080/"
                        + "mis/data/business/lessons/LessonDocUploadServlet", params,
                new UploadStreamHandler(successCallback, errorCallback));
    }

    /**
     * 上传课件文件(超时时间6s)
     *
     * @param filePath 文件路径
     */
    public static void uploadDocFileWithTimeout(Consumer<String> successCallback
            , Consumer<BusinessResult> errorCallback, String filePath, int lessonId, int teacherId) {
        // 验证
        File file = new File(filePath);
        if (!file.exists()) {
            throw new RuntimeException("上传的文件不存在: " + filePath);
        }

        // 设置上传参数
        RequestParams params = new RequestParams();
        try {
            // docType 5 here, while the other two uploads send 4.
            params.put("docType", "5");
            params.put("lessonId", lessonId);
            params.put("teacherId", teacherId);

            params.put("tbFile", file);

            params.put("view", "text");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 6000 ms, which is the 6 s in the doc comment; the other two uploads keep the
        // client's default.
        client.setTimeout(6000);
        client.post("http://uploads.tutorsite.example:8080/"
                        + "mis/data/business/lessons/LessonDocUploadServlet", params,
                new UploadFileHandler(successCallback, errorCallback));
    }

}

/*
 * Entry points for teacher operations. Login, today's courses and lesson info each start a new
 * thread running a task class, which reports back through the given callbacks on that thread.
 * downloadLessonDocs instead blocks on the caller's thread, parses the document list into
 * LessonDoc objects, and either returns them or throws. TodayCoursesTask reads the two name arrays
 * to turn numeric lesson type and status codes into labels.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.business.models.TeacherTodayCourse;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.event.HttpHelper.HttpRequest;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TeacherBusinessApi {
    private static final String testServerUrl = "http://192.168.100.111:8080/";
    private static final String mainServerUrl = "http://www.tutorsite.example:8080/";

    /**
     * Indexed by lessonStatus: 0, 1 and 2 map to the three entries, and any other value makes
     * TodayCoursesTask's lookup throw.
     */
    static String[] lessonStatusNames = new String[] { "预排", "已上", "过期" };// 字典
    // {
    // 0 : "预排",
    // "1" : "已上",
    // "2" : "过期"
    // }
    static String[] lessonTypeNames = new String[] { "试听", "常规", "答疑", "未知" };

    private TeacherBusinessApi() {
    }

    public static void loginAsync(Consumer<UserData> successCallback,
                                  Consumer<BusinessResult> errorCallback, String userName,
                                  String password) {
        // The task takes its arguments in a different order from this method: userName,
        // errorCallback, password, successCallback.
        new Thread(new TeacherLoginTask(userName, errorCallback, password,
                successCallback)).start();
    }

    public static void getTodayCourses(
            Consumer<ArrayList<TeacherTodayCourse>> successCallback,
            Consumer<BusinessResult> errorCallback, int teacherId) {
        new Thread(new TodayCoursesTask(teacherId, successCallback,
                errorCallback)).start();
    }

    /**
     * 获取某节课的课件列表, 这是建议在子线程中执行的代码
     *
     * @param docType
     * @param lessonId
     */
    public static LessonDoc[] downloadLessonDocs(int docType, int lessonId) {
        Log.i("yimi.libs", "下载[课件]" + lessonId);
        HttpRequest httpRequest = new HttpRequest(mainServerUrl
                + "mis/data/business/lessons/LessonDocImagesServlet");
        httpRequest.addQueryParam("docType", String.valueOf(docType));
        httpRequest.addQueryParam("lessonId", String.valueOf(lessonId));

        String responseBody = HttpHelper.request(httpRequest);
        JsonMap data = JsonParseHelper.parseJsonToJsonMap(responseBody);

        // A response without rows is treated as a failure; its message field is logged and thrown,
        // so callers must be ready for a RuntimeException.
        if (!data.containsKey("rows")) {
            String errMessage = data.getRawString("message");
            errMessage = "获取课件失败： " + errMessage;
            Log.i("yimi.libs", errMessage);
            throw new RuntimeException(errMessage);
        }

        List<JsonMap> docList = data.getJsonMapList("rows");
        // An empty rows list returns a zero-length array, not null.
        if (docList.size() == 0) {
            Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 课件为空");
            return new LessonDoc[0];
        }

        // 获取结果, 并赋值到实体类上
        ArrayList<LessonDoc> docs = new ArrayList<LessonDoc>();
        for (JsonMap row : docList) {
            LessonDoc doc = new LessonDoc();
            // 为doc属性赋值
            doc.docId = row.getInt("docId");
            doc.lessonId = row.getInt("lessonId");
            doc.docType = row.getInt("docType");
            doc.docName = row.getRawString("docName");

            // Expects images to be a JSONArray; a value of another type fails this cast with a
            // ClassCastException that propagates to the caller.
            JSONArray imagesArray = (JSONArray) row.get("images");
            // images是一个数组, 取出每个图片地址
            doc.images = new String[imagesArray.length()];
            for (int index = 0; index < imagesArray.length(); index++) {
                try {
                    // An entry that can't be read is skipped and left null at that index, so the
                    // array keeps the JSON length.
                    doc.images[index] = imagesArray.get(index).toString();
                } catch (JSONException e) {
                    // 忽略无法读取的图片项
                }
            }
            docs.add(doc);
        }

        Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 共有 " + docs.size() + " 份");
        return docs.toArray(new LessonDoc[0]);
    }

    /**
     * 获取一节课的信息, 成功时回调返回的json字符串
     *
     * @param successCallback
     * @param errorCallback
     * @param lessonId
     */
    public static void getLessonInfo(Consumer<String> successCallback,
                                     Consumer<BusinessResult> errorCallback, String lessonId) {
        new Thread(new LessonInfoTask(lessonId, successCallback, errorCallback)).start();
    }
}

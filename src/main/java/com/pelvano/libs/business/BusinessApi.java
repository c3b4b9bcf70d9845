/*
 * Exposes the student-side business calls as static methods. Login, today's lessons, lesson
 * search, subject lists, registration and verification codes each start a new background thread
 * running the matching task, which reports back through the success or error callback on that same
 * thread. getLessonDocs and getLocalLessonSubjects instead return directly on the caller's thread.
 * The two package-level name tables are shared with the lesson tasks, which index them by the
 * lessonStatus and lessonType numbers from the server.
 */
package com.pelvano.libs.business;

import android.content.Context;
import android.util.Log;

import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 业务API。
 */
public class BusinessApi {

	/**
	 * 课程状态描述
	 */
	static String[] lessonStatusNames = {"预排", "已上", "过期"};

	/**
	 * 课程类型描述
	 */
	static String[] lessonTypeNames = {"试听", "常规", "答疑", "未知"};

	/**
	 * Only static members are used, so the constructor is private to block instances.
	 */
	private BusinessApi() {}

	/**
	 * 用户登陆。
	 */
	public static void login(Consumer<UserData> successCallback, Consumer<BusinessResult> errorCallback, String userName, String password) {
		// LoginTask takes userName, errorCallback, password, successCallback in that order. Its
		// callback fields are raw Consumer, so swapping the two callbacks here would still compile
		// but deliver results to the wrong handler.
		new Thread(new LoginTask(userName, errorCallback, password, successCallback)).start();
	}

	/**
	 * 获取今日课程
	 */
	public static void getTodayLessons(Consumer<ArrayList<StudentTodayCourse>> successCallback, Consumer<BusinessResult> errorCallback, int studentId) {
		new Thread(new TodayLessonsTask(studentId, successCallback, errorCallback)).start();
	}

	/**
	 * 获取课件列表
	 */
	public static LessonDoc[] getLessonDocs(int docType, int lessonId) {
		// Unlike the other calls, this one blocks the caller while the request runs and signals
		// failure by throwing. A response with no rows key raises a RuntimeException holding the
		// server's message.
		Log.i("yimi.libs", "下载[课件]" + lessonId);

		HttpHelper.HttpRequest request = new HttpHelper.HttpRequest("http://www.edu-platform.example:8080/mis/data/business/lessons/LessonDocImagesServlet");
		request.addQueryParam("docType", String.valueOf(docType));
		request.addQueryParam("lessonId", String.valueOf(lessonId));

		String result = HttpHelper.request(request);

		// 解析课件数据
		JsonMap<String, Object> response = JsonParseHelper.parseJsonToJsonMap(result);

		if (!response.containsKey("rows")) {
			String msg = "获取课件失败： " + response.getRawString("message");
			Log.i("yimi.libs", msg);
			throw new RuntimeException(msg);
		}

		List<JsonMap<String, Object>> l = response.getJsonMapList("rows");

		if (l.size() > 0) {
			ArrayList<LessonDoc> arr = new ArrayList<LessonDoc>();
			for (JsonMap<String, Object> object : l) {
				LessonDoc lessonDoc = new LessonDoc();
				lessonDoc.docId = object.getInt("docId");
				lessonDoc.lessonId = object.getInt("lessonId");
				lessonDoc.docType = object.getInt("docType");
				lessonDoc.docName = object.getRawString("docName");

				// images must be a JSONArray; its elements are converted with toString, so a row
				// with three image entries yields a String[3] in the same order.
				JSONArray images = (JSONArray) object.get("images");
				lessonDoc.images = new String[images.length()];
				for (int i = 0; i < images.length(); i++) {
					try {
						lessonDoc.images[i] = images.get(i).toString();
					} catch (JSONException e) {}
				}
				arr.add(lessonDoc);
			}

			Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 共有 " + arr.size() + " 份");
			return arr.toArray(new LessonDoc[0]);

		} else {
			Log.i("yimi.libs", "[课件]" + lessonId + " 下载完成, 课件为空");
			// An empty rows list gives a zero-length array, never null, so callers can loop over
			// the result without a null check.
			return new LessonDoc[0];
		}
	}


	/**
	 * 检索课程
	 */
	public static void searchLessons(Consumer<ArrayList<StudentTodayCourse>> successCallback, Consumer<BusinessResult> errorCallback, int studentId, String startTime, String endTime, String subjectId, String lessonStatus) {
		new Thread(new SearchLessonsTask(studentId, startTime, endTime, subjectId, lessonStatus, successCallback, errorCallback)).start();
	}

	/**
	 * 从服务器端取得课程科目
	 */
	public static void getLessonSubjects(Consumer<ArrayList<LessonSubject>> successCallback, Consumer<BusinessResult> errorCallback) {
		new Thread(new LessonSubjectsTask(successCallback, errorCallback)).start();
	}


	/**
	 * 取得本地课程科目
	 */
	public static List<LessonSubject> getLocalLessonSubjects(Context context) {
		// Subjects come from the bundled asset course_lesson_status.json, read from its status
		// array; no 'all' entry is prepended here, unlike the server version in
		// LessonSubjectsTask.
		String result = readAssetJson(context, "course_lesson_status");
		List<JsonMap<String, Object>> l = JsonParseHelper.parseJsonToJsonMap(result).getJsonMapList("status");
		ArrayList<LessonSubject> arr = new ArrayList<LessonSubject>();
		for (JsonMap<String, Object> object : l) {
			LessonSubject c = new LessonSubject();
			c.subjectId = object.getRawString("subjectId");
			c.subjectName = object.getRawString("subjectName");
			arr.add(c);
		}
		return arr;
	}


	/**
	 * 注册
	 */
	public static void register(Consumer<String> successCallback, Consumer<BusinessResult> errorCallback, HashMap<String, Object> parameters, boolean isAppUser) {
		new Thread(new RegisterTask(isAppUser, parameters, successCallback, errorCallback)).start();
	}

	/**
	 * 发送验证码
	 */
	public static void sendVerifyCode(Consumer<String> successCallback, Consumer<BusinessResult> errorCallback, String phoneNumber, String
			verifyType) {
		new Thread(new SendVerifyCodeTask(phoneNumber, verifyType, successCallback, errorCallback)).start();
	}


	/**
	 * Copies the asset fileName + ".json" into memory one byte at a time and decodes it with the
	 * platform default charset. try-with-resources closes the stream, and if opening or reading
	 * fails the initial value of result is returned instead of an exception.
	 */
	private static String readAssetJson(Context context, String fileName) {
		String result = "读写失败";
		try (InputStream is = context.getAssets().open(fileName + ".json")) {//文件名
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i = -1;
			while ((i = is.read()) != -1) {
				bos.write(i);
			}
			result = bos.toString();
			return result;
		} catch (IOException e) {}
		return result;
	}
}

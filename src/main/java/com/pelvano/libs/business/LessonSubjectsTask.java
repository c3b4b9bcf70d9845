/*
 * Fetches the course subject list from the server on the thread that runs it and hands the caller
 * a list of LessonSubject values with a synthetic first entry meaning all subjects. Any exception,
 * including a parse failure, is turned into a BusinessResult with code -1 for the error callback.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

class LessonSubjectsTask implements Runnable {
	private final Consumer successCallback;
	private final Consumer errorCallback;

	LessonSubjectsTask(Consumer successCallback, Consumer errorCallback) {
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void run() {
		try {
			Log.i("yimi.libs", "获取课表课程科目...");

			HttpHelper.HttpRequest request = new HttpHelper.HttpRequest("http://www.edu-platform.example:8080/mis/data/conf/ConfCourseSubjectServlet");
			request.addQueryParam("action", AppConfig.UNSET_VALUE);
			request.addQueryParam("v", "j");
			request.addQueryParam("a", "r");
			request.addQueryParam("count", "100");

			String result = HttpHelper.request(request);

			// 解析课程数据
			JsonMap<String, Object> object = JsonParseHelper.parseJsonToJsonMap(result);

			// The entry with subjectId "-1" and name 全部 is inserted at index 0 only when total is
			// positive, so a total of 3 yields four subjects with the all entry first.
			if (object.getInt("total") > 0) {
				List<JsonMap<String, Object>> l = object.getJsonMapList("rows");

				// 插入一个全部的列表
				JsonMap<String, Object> allItem = new JsonMap<>();
				allItem.put("subjectId", "-1");
				allItem.put("subjectName", "全部");
				allItem.put("isPublic", "1");
				l.add(0, allItem);

				ArrayList<LessonSubject> arr = new ArrayList<LessonSubject>();
				for (JsonMap<String, Object> subject : l) {
					LessonSubject c = new LessonSubject();
					c.subjectId = subject.getRawString("subjectId");
					c.subjectName = subject.getRawString("subjectName");
					arr.add(c);
				}
				successCallback.accept(arr);
			} else {
				// With no subjects, success false means a server error. success true means an
				// empty list, which then also lacks the all entry.
				if (!object.getBoolean("success")) {
					errorCallback.accept(new BusinessResult(-1, object.getRawString("message")));
				} else {
					successCallback.accept(new ArrayList<>());
				}
			}
		} catch (Exception e) {
			errorCallback.accept(new BusinessResult(-1, "获取课程科目失败： " + e.getMessage()));
		}
	}
}

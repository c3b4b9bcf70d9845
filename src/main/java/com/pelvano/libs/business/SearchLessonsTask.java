/*
 * Searches a student's lessons by time range, subject and status, and converts each returned row
 * into a StudentTodayCourse. The mapping matches TodayLessonsTask except that title is also
 * copied, so a change to one mapping usually belongs in both. Results and errors go to the
 * callbacks on the running thread, with -1 as the error code.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

class SearchLessonsTask implements Runnable {
	private final int studentId;
	private final String startTime;
	private final String endTime;
	private final String subjectId;
	private final String lessonStatus;
	private final Consumer successCallback;
	private final Consumer errorCallback;

	SearchLessonsTask(int studentId, String startTime, String endTime, String subjectId, String lessonStatus, Consumer successCallback, Consumer errorCallback) {
		this.studentId = studentId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.subjectId = subjectId;
		this.lessonStatus = lessonStatus;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void run() {
		try {
			Log.i("yimi.libs", "检索课程([学生]" + studentId + ")...");

			HttpHelper.HttpRequest request = new HttpHelper.HttpRequest("http://www.edu-platform.example:8080/mis/data/business/lessons/BusinessLessonsServlet");
			request.addQueryParam("action", "search_lessons_by_student");
			request.addQueryParam("studentId", String.valueOf(studentId));
			// startTime, endTime, subjectId and lessonStatus are passed through as given; no
			// formatting or checks happen here.
			request.addQueryParam("startTime", startTime);
			request.addQueryParam("endTime", endTime);
			request.addQueryParam("subjectId", subjectId);
			request.addQueryParam("lessonStatus", lessonStatus);
			// title is always sent as an empty string.
			request.addQueryParam("title", "");

			String result = HttpHelper.request(request);

			// 解析课程数据
			JsonMap<String, Object> object = JsonParseHelper.parseJsonToJsonMap(result);

			if (object.getBoolean("success")) {
				List<JsonMap<String, Object>> l = object.getJsonMapList("rows");
				if (l.size() > 0) {
					ArrayList<StudentTodayCourse> todayCoureses = new ArrayList<>();
					for (JsonMap<String, Object> lesson : l) {

						StudentTodayCourse course = new StudentTodayCourse();

						course.lessonId = lesson.getInt("lessonId");
						course.teacherNickName = lesson.getRawString("teacherNickName");
						course.subjectName = lesson.getRawString("subjectName");
						course.timespan = lesson.getRawString("timespan");
						course.lessonStatus = lesson.getInt("lessonStatus");
						course.lessonType = lesson.getInt("lessonType");
						course.title = lesson.getRawString("title");
						// status joins the type and status names with CRLF; for lessonType 1 and
						// lessonStatus 0 it is 常规, CRLF, 预排. A value outside the tables (type
						// above 3, status above 2, or negative) throws
						// ArrayIndexOutOfBoundsException, which fails the whole search through the
						// catch.
						course.status = BusinessApi.lessonTypeNames[course.lessonType] + "\r\n" + BusinessApi.lessonStatusNames[course.lessonStatus];
						course.teacherId = lesson.getInt("teacherId");
						course.teacherUcUserName = lesson.getRawString("teacherUcUserName");
						// Only lessons with status 0 are enabled; status 1 or 2 gives enable
						// false.
						course.enable = (course.lessonStatus == 0);

						todayCoureses.add(course);
					}

					successCallback.accept(todayCoureses);
				} else {
					// An empty rows list still counts as success and yields an empty list, not an
					// error.
					successCallback.accept(new ArrayList<StudentTodayCourse>());
				}
			} else {
				errorCallback.accept(new BusinessResult(-1, object.getRawString("message")));
			}
		} catch (Exception e) {
			errorCallback.accept(new BusinessResult(-1, "检索课程失败： " + e.getMessage()));
		}
	}
}

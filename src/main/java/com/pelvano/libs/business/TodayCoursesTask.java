/*
 * Runnable that fetches a teacher's lessons for today from the lessons servlet and turns each JSON
 * row into a TeacherTodayCourse. A successful response yields a list through successCallback,
 * which is empty when there are no rows. An unsuccessful response, or any exception, gives
 * errorCallback a BusinessResult with code -1. TeacherBusinessApi.getTodayCourses starts it on a
 * new thread, so the callbacks run on that thread.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.TeacherTodayCourse;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.event.HttpHelper.HttpRequest;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

class TodayCoursesTask implements Runnable {
    private final int teacherId;
    private final Consumer successCallback;
    private final Consumer errorCallback;

    TodayCoursesTask(int teacherId, Consumer successCallback,
            Consumer errorCallback) {
        this.teacherId = teacherId;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        try {
            Log.i("yimi.libs", "获取今日课程([教师]" + teacherId + ")...");
            HttpRequest httpRequest;

            // 调用服务端接口
            httpRequest = new HttpRequest(
                    "http://www.tutorsite.example:8080/"
                            + "mis/data/business/lessons/BusinessLessonsServlet");
            httpRequest.addQueryParam("action", "get_today_lessons");
            httpRequest.addQueryParam("teacherId", String.valueOf(teacherId));

            final String responseBody = HttpHelper.request(httpRequest);
            JsonMap jsonMap = JsonParseHelper
                    .parseJsonToJsonMap(responseBody);

            // 接口返回成功
            if (jsonMap.getBoolean("success")) {
                // 处理返回结果
                List<JsonMap> lessonsJson = jsonMap.getJsonMapList("rows");
                // Both branches hand successCallback a fresh list; an empty result is not an
                // error.
                if (lessonsJson.size() > 0) {
                    ArrayList<TeacherTodayCourse> courses = new ArrayList<TeacherTodayCourse>();
                    for (JsonMap courseJson : lessonsJson) {
                        TeacherTodayCourse course = new TeacherTodayCourse();
                        course.lessonId = courseJson.getInt("lessonId");
                        course.studentRealName = courseJson
                                .getRawString("studentRealName");
                        course.subjectName = courseJson
                                .getRawString("subjectName");
                        course.timespan = courseJson.getRawString("timespan");
                        course.lessonStatus = courseJson
                                .getInt("lessonStatus");
                        course.lessonType = courseJson.getInt("lessonType");
                        // The label is the type name, then CRLF, then the status name; for
                        // example, lessonType 1 and lessonStatus 0 give 常规\r\n预排. A type outside 0
                        // to 3 or a status outside 0 to 2 throws ArrayIndexOutOfBoundsException,
                        // which the outer catch turns into an error for the whole request.
                        course.status = TeacherBusinessApi.lessonTypeNames[course.lessonType] + "\r\n" + TeacherBusinessApi.lessonStatusNames[course.lessonStatus];
                        course.studentId = courseJson.getInt("studentId");
                        course.studentUcUserName = courseJson.getRawString("studentUcUserName");

                        // 只有预排状态的课程可用
                        course.enable = course.lessonStatus == 0;
                        courses.add(course);
                    }
                    successCallback.accept(courses);
                }
                else
                {
                    successCallback.accept(new ArrayList<TeacherTodayCourse>());
                }
            } else {
                errorCallback.accept(new BusinessResult(-1, jsonMap
                        .getRawString("message")));
            }
        } catch (Exception e) {
            // Any exception, including a failed name lookup above, discards the courses built so
            // far.
            errorCallback.accept(new BusinessResult(-1, "获取课件失败： "
                    + e.getMessage()));
        }
    }
}

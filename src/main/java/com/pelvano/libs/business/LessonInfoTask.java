/*
 * Runnable that fetches one lesson's info over HTTP on whatever thread runs it;
 * TeacherBusinessApi.getLessonInfo starts it on a new thread. When the server reports success it
 * passes the raw JSON response string to successCallback. Otherwise it passes a BusinessResult
 * with code -1 to errorCallback.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.event.HttpHelper.HttpRequest;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

//task runnable实现
class LessonInfoTask implements Runnable {
   private final Consumer successCallback;
    private final Consumer errorCallback;
    private  final String lessonId;

    LessonInfoTask(String lessonId, Consumer successCallback,
                   Consumer errorCallback) {
        this.lessonId = lessonId;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }
    @Override
    public void run() {
        try {
            Log.i("yimi.libs", "进入课堂" + lessonId + " ...");
            HttpRequest httpRequest;
            // 调用服务端接口
            httpRequest = new HttpRequest(
                   "http://192.168.100.111:8080/"
                            + "phone/lesson/getStuLessonInfo?");
            httpRequest.addQueryParam("lessonId", lessonId);

            // Blocking call; any exception here or in parsing is caught below and reported with
            // code -1, so failures reach the caller only through errorCallback.
            final String responseBody = HttpHelper.request(httpRequest);
            JsonMap jsonMap = JsonParseHelper.parseJsonToJsonMap(responseBody);
            // 返回成功
            if (jsonMap.getBoolean("success")) {
                successCallback.accept(responseBody);// json字符串
            } else {
                errorCallback.accept(new BusinessResult(-1, jsonMap.getRawString("message")));
            }
        } catch (Exception e) {
            errorCallback.accept(new BusinessResult(-1, "获取失败： " + e.getMessage()));
        }
    }
}

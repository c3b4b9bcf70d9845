/*
 * Runnable that logs a teacher in. It checks the user name and password locally, then sends them
 * to the users servlet with the password MD5-hashed. On success it builds a UserData, stores it as
 * LessonDocUploader's current user and passes it to successCallback. Validation failures report
 * code 0 and server or network failures code -1, each through errorCallback on the thread running
 * the task.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.event.HttpHelper.HttpRequest;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.libs.common.Md5Utils;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

class TeacherLoginTask implements Runnable {
    private final String userName;
    private final Consumer errorCallback;
    private final String password;
    private final Consumer successCallback;

    TeacherLoginTask(String userName, Consumer errorCallback,
            String password, Consumer successCallback) {
        this.userName = userName;
        this.errorCallback = errorCallback;
        this.password = password;
        this.successCallback = successCallback;
    }

    @Override
    public void run() {
        try {
            Log.i("yimi.libs", "登陆[用户]" + userName + " ...");

            // 登录参数验证
            if (CodecUtils.isEmpty(userName)) {
                errorCallback.accept(new BusinessResult(0, "用户名不可为空"));
            } else if (CodecUtils.isEmpty(password)) {
                errorCallback.accept(new BusinessResult(0, "密码不可为空"));
            }  else {
                // 登录: 调用服务端接口
                HttpRequest httpRequest = new HttpRequest(
                        "http://www.tutorsite.example:8080/"
                                + "mis/data/business/users/BusinessUsersServlet");
                httpRequest.addQueryParam("action", "login");
                httpRequest.addQueryParam("userName", userName);
                // password.getBytes() uses the platform default charset, so the digest of a
                // non-ASCII password depends on the device setting.
                httpRequest.addQueryParam("password", Md5Utils
                        .computeMd5(password.getBytes()));
                httpRequest.addQueryParam("userType", "teacher");

                final String responseBody = HttpHelper
                        .request(httpRequest);
                /*
                 * responseBody的格式: { success: ..., message: ... }
                 */
                JsonMap jsonMap = JsonParseHelper
                        .parseJsonToJsonMap(responseBody);

                // 返回结果正常
                if (jsonMap.getBoolean("success")) {
                    // userId and userName are read with getInt and getRawString, while the last
                    // three fields use getStringOrEmpty.
                    JsonMap userJson = jsonMap.getJsonMap("user");
                    UserData userData = new UserData();
                    userData.userId = userJson.getInt("userId");
                    userData.userName = userJson.getRawString("userName");
                    userData.headPicture = userJson.getStringOrEmpty("headPicUrl");
                    userData.ucUserName = userJson.getStringOrEmpty("ucUserName");
                    userData.ucPassword = userJson.getStringOrEmpty("ucPassword");
                    // The current user is stored before the success callback runs, so code inside
                    // the callback can already read it.
                    LessonDocUploader.setCurrentUser(userData);

                    // 成功回调
                    successCallback.accept(userData);
                } else {
                    errorCallback.accept(new BusinessResult(-1, jsonMap
                            .getRawString("message")));
                }
            }
        } catch (Exception e) {
            errorCallback.accept(new BusinessResult(-1, "登陆失败： " + e.getMessage()));
        }
    }
}

/*
 * Logs a student in. It checks that both credentials are non-empty, sends the login request with
 * the password hashed by Md5Utils, and on success builds a UserData from the user object.
 * Validation errors use code 0, while server refusals and exceptions use -1, so callers can tell
 * them apart.
 */
package com.pelvano.libs.business;

import android.util.Log;

import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.libs.common.Md5Utils;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

class LoginTask implements Runnable {
	private final String userName;
	private final Consumer errorCallback;
	private final String password;
	private final Consumer successCallback;

	LoginTask(String userName, Consumer errorCallback, String password, Consumer successCallback) {
		this.userName = userName;
		this.errorCallback = errorCallback;
		this.password = password;
		this.successCallback = successCallback;
	}

	@Override
	public void run() {
		try {
			Log.i("yimi.libs", "登陆[用户]" + userName + " ...");

			// These checks return before any network call, so empty input never reaches the
			// server.
			if (CodecUtils.isEmpty(userName)) {
				errorCallback.accept(new BusinessResult(0, "用户名不可为空"));
				return;
			}

			if (CodecUtils.isEmpty(password)) {
				errorCallback.accept(new BusinessResult(0, "密码不可为空"));
				return;
			}

			HttpHelper.HttpRequest request = new HttpHelper.HttpRequest("http://www.edu-platform.example:8080/mis/data/business/users/BusinessUsersServlet");
			request.addQueryParam("action", "login");
			request.addQueryParam("userName", userName);
			request.addQueryParam("password", Md5Utils.computeMd5(password.getBytes()));
			request.addQueryParam("userType", "student");

			String result = HttpHelper.request(request);

			JsonMap<String, Object> object = JsonParseHelper.parseJsonToJsonMap(result);

			if (object.getBoolean("success")) {

				JsonMap<String, Object> user = object.getJsonMap("user");
				UserData userInfo = new UserData();
				// data keeps the whole raw response text alongside the extracted fields.
				userInfo.data = result;
				userInfo.userId = user.getInt("userId");
				userInfo.userName = user.getRawString("userName");
				userInfo.headPicture = user.getString("headPicUrl");
				userInfo.ucUserName = user.getString("ucUserName");
				userInfo.ucPassword = user.getString("ucPassword");

				// The uploader is given the user before the success callback runs, so code in that
				// callback already sees the new current user.
				LessonDocUploader.setCurrentUser(userInfo);

				successCallback.accept(userInfo);

			} else {
				errorCallback.accept(new BusinessResult(-1, object.getRawString("message")));
			}
		} catch (Exception e) {
			errorCallback.accept(new BusinessResult(-1, "登陆失败： " + e.getMessage()));
		}
	}
}

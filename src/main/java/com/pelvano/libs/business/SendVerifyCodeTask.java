/*
 * Asks the server to send a verification code to a phone number and reports the server's msg text
 * on success. On failure the msg text is used when present and message otherwise; exceptions
 * become a -1 result with a retry prompt.
 */
package com.pelvano.libs.business;

import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

class SendVerifyCodeTask implements Runnable {
	private final String phone;
	private final String codeType;
	private final Consumer successCallback;
	private final Consumer errorCallback;

	SendVerifyCodeTask(String phone, String codeType, Consumer successCallback, Consumer errorCallback) {
		this.phone = phone;
		this.codeType = codeType;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void run() {
		try {
			// phone and codeType are path segments of the URL, with a fixed 0 segment between
			// them, rather than query parameters.
			String result = HttpHelper.request(new HttpHelper.HttpRequest("http://www.edu-platform.example:8080/utils/verifyCode/send/" + phone + "/0/" + codeType));

			JsonMap<String, Object> object = JsonParseHelper.parseJsonToJsonMap(result);

			if (object.getBoolean("success")) {
				successCallback.accept("" + object.getString("msg"));
			} else {
				if (CodecUtils.isEmpty(object.getString("msg"))) {
					errorCallback.accept(new BusinessResult(-1, object.getRawString("message")));
				} else {
					errorCallback.accept(new BusinessResult(-1, "" + object.getString("msg")));
				}
			}
		} catch (Exception e) {
			errorCallback.accept(new BusinessResult(-1, "获取验证码失败！请重新获取： " + e.getMessage()));
		}
	}
}

/*
 * Registers a user by sending every entry of the given map as a query parameter to one of two
 * endpoints, chosen by isAppUser. The server's msg text is returned on success; on failure msg is
 * preferred and message is the fallback.
 */
package com.pelvano.libs.business;

import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.HttpHelper;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.libs.constants.JsonMap;
import com.pelvano.libs.constants.JsonParseHelper;

import java.util.HashMap;
import java.util.Set;

class RegisterTask implements Runnable {
	private final boolean isAppUser;
	private final HashMap parameters;
	private final Consumer successCallback;
	private final Consumer errorCallback;

	RegisterTask(boolean isAppUser, HashMap parameters, Consumer successCallback, Consumer errorCallback) {
		this.isAppUser = isAppUser;
		this.parameters = parameters;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void run() {
		try {
			// isAppUser true picks the app register endpoint, false the pad one.
			HttpHelper.HttpRequest request = new HttpHelper.HttpRequest(isAppUser ? "http://www.edu-platform.example:8080/utils/user/app/register?"
					: "http://www.edu-platform.example:8080/utils/user/pad/register");

			// Every value is cast to String, so a non-String value throws ClassCastException,
			// which the catch turns into an error result. HashMap iteration order decides the
			// parameter order.
			Set<String> keys = parameters.keySet();
			for (String key : keys) {
				request.addQueryParam(key, (String) parameters.get(key));
			}

			String result = HttpHelper.request(request);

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
			errorCallback.accept(new BusinessResult(-1, "注册失败： " + e.getMessage()));
		}
	}
}

/*
 * Posts an action request and hands the server's reply back as a BusinessResult on the main
 * thread.
 */
package com.pelvano.student.activity;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * 业务请求: 按action提交参数, 服务端返回的 {success, message} 在主线程上以BusinessResult回调(成功为0, 失败为-1)
 */
public class BusinessRequest {
	private BusinessRequest() {
	}

	public static void request(String url, String action, HashMap<String, Object> parameters, final Consumer<BusinessResult> callback) {
		// Passing the main looper makes both callbacks run on the UI thread, whatever thread calls
		// request.
		HttpHelper.postAction(url, action, parameters, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonMap<String, Object> result = JsonUtils.parseToJsonMap(new String(responseBody));
				// A success flag that is not true gives code -1 with the server's message, which
				// is null when the reply has none.
				callback.accept(new BusinessResult(result.getBoolean("success") ? 0 : -1, result.getRawString("message")));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP error also gives -1, with the error's own message added to the
				// text.
				callback.accept(new BusinessResult(-1, "请求失败： " + error.getMessage()));
			}
		});
	}
}

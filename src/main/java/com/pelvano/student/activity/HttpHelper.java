/*
 * Wraps one shared AsyncHttpClient and turns a map of parameters into request parameters for GET
 * and POST calls.
 */
package com.pelvano.student.activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 界面使用的异步HTTP请求, 结果在创建handler的线程(主线程)上回调。
 */
public class HttpHelper {
	/**
	 * One client serves every request, so its settings apply to all calls.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void getWithParams(String url, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		client.get(url, toRequestParams(params), handler);
	}

	public static void post(String url, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		client.post(url, toRequestParams(params), handler);
	}

	public static void postAction(String url, String action, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		RequestParams requestParams = toRequestParams(params);
		// This is put after the copy, so an "action" entry in params is replaced by the action
		// argument.
		requestParams.put("action", action);
		client.post(url, requestParams, handler);
	}

	public static RequestParams toRequestParams(Map<String, Object> params) {
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Every value is sent as text, so a null value becomes "null"; a null map sends no
				// parameters at all.
				requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return requestParams;
	}
}

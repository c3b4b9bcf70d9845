/*
 * Holds one lazily created shared AsyncHttpClient. init has to be called before getWithParams,
 * because the stored context is passed to every request.
 */
package com.pelvano.student.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.student.activity.HttpHelper;

import org.apache.http.Header;

import java.util.Map;

/**
 * 应用共用的异步HTTP客户端(单例), 请求带上应用的上下文。
 */
public class UcpaasClient {
	private static UcpaasClient instance;
	private final AsyncHttpClient client = new AsyncHttpClient();
	private Context context;

	/**
	 * synchronized so that concurrent first calls can't build two instances.
	 */
	public static synchronized UcpaasClient getInstance() {
		if (instance == null) {
			instance = new UcpaasClient();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// an activity.
		this.context = context.getApplicationContext();
	}

	public void getWithParams(String url, Header[] headers, Map<String, Object> params, AsyncHttpResponseHandler handler) {
		// The params map is turned into RequestParams by HttpHelper before the GET.
		client.get(context, url, headers, HttpHelper.toRequestParams(params), handler);
	}
}

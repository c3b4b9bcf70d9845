/*
 * Loads the web home page in a WebView with JavaScript on and lets the reload view reload it. It
 * reloads again on resume when refreshRequired is set. shouldLoadUrl leaves ordinary links to the
 * web view and turns app-scheme links with host login or lesson into the login or classroom
 * screen.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;

/**
 * 网页首页: 加载学习助手首页, 页面中的应用链接(app://login 登录, app://lesson 进入教室)由应用自己打开。
 */
public class IndexWebActivity extends BaseActivity {
	static final String INDEX_URL = "http://www.tutorsite.example:8080/index.html";
	/** 课程评价后需要刷新首页 */
	public static boolean refreshRequired;

	WebView webView;
	View loadingImage;
	View reloadView;
	TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indext_webview_activity);
		webView = (WebView) findViewById(R.id.index_webview);
		loadingImage = findViewById(R.id.index_tv);
		loadingText = (TextView) findViewById(R.id.count_tv);
		reloadView = findViewById(R.id.in_refresh_tv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new IndexWebViewClient(this));
		webView.setWebChromeClient(new IndexWebChromeClient(this));
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.loadUrl(INDEX_URL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refreshRequired) {
			// The flag is cleared before reloading, so one request causes exactly one reload.
			refreshRequired = false;
			webView.reload();
		}
	}

	/** Whether the web view loads this link itself; the app's own links open its screens instead. */
	boolean shouldLoadUrl(String url) {
		Uri uri = Uri.parse(url);
		// Any scheme other than app, including a link with no scheme, is left to the web view.
		if (!"app".equals(uri.getScheme())) {
			return true;
		}
		if ("login".equals(uri.getHost())) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if ("lesson".equals(uri.getHost())) {
			// 与课程列表进入教室相同的参数
			Intent intent = new Intent(this, TestBlackboardActivity.class);
			// Query values are passed as strings and are null when the link leaves them out.
			intent.putExtra("msg1", uri.getQueryParameter("teacher"));
			intent.putExtra("msg2", uri.getQueryParameter("lessonId"));
			intent.putExtra("msg3", uri.getQueryParameter("teacherId"));
			intent.putExtra("inCall", false);
			startActivity(intent);
		}
		// Every app link returns false, so a link with an unknown host opens nothing.
		return false;
	}
}

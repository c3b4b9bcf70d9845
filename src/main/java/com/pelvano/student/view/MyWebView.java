/*
 * WebView subclass whose every constructor applies the same setup: JavaScript, zoom, DOM storage,
 * file access, wide viewport and cache-first loading, plus a touch listener, a chrome client and,
 * above API level 14, a generic motion listener, each given this view.
 */
package com.pelvano.student.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 自定义WebView,放大缩小，触屏缩放，鼠缩放
 */
public class MyWebView extends WebView {
	private final String logTag = this.getClass().getSimpleName();
	private Context context;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initSettings installs it.
	 */
	View.OnTouchListener touchListener = new PinchZoomListener(this);

	public MyWebView(Context context) {
		super(context);
		this.context = context;
		initSettings();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
	}

	@SuppressLint("NewApi")
	private void initSettings() {
		this.getSettings().setJavaScriptEnabled(true);
		// 启用支持ZOOM
		this.getSettings().setSupportZoom(true);

		this.getSettings().setDomStorageEnabled(true);
		this.getSettings().setAllowFileAccess(true);

		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setUseWideViewPort(true);

		// Cached content is used even when expired; the network is used only when nothing is
		// cached.
		this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		this.requestFocus();
		this.getSettings().setLoadWithOverviewMode(true);
		this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		this.setOnTouchListener(touchListener);
		this.setWebChromeClient(new WebViewChromeClient(this));

		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() > 14) {
			this.setOnGenericMotionListener(new WebViewMotionListener(this));
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
}

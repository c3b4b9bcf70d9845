/*
 * Navigation and error callbacks for IndexWebActivity's web view. A link is loaded only when the
 * activity's shouldLoadUrl accepts it, and a load error shows the failure image and the reload
 * view.
 */
package com.pelvano.student.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvano.student.R;

class IndexWebViewClient extends WebViewClient
{
	final IndexWebActivity	activity;

	IndexWebViewClient(IndexWebActivity indexWebActivity)
	{
		this.activity = indexWebActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.i("webtrace", "path：..............................................");
		if (activity.shouldLoadUrl(url))
		{
			view.loadUrl(url);
		}
		// Returning true stops the web view from loading the URL by itself, so a rejected URL is
		// simply ignored.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		Log.i("lessonIds", "path2：" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// 页面无法加载
		activity.loadingImage.setVisibility(View.VISIBLE);
		activity.reloadView.setVisibility(View.VISIBLE);
		activity.loadingText.setVisibility(View.GONE);
		activity.loadingImage.setBackgroundResource(R.drawable.loading_fail);
	}
}

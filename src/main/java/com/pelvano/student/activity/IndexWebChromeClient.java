/*
 * Progress callback for IndexWebActivity's web view. It drives the loading image, loading text,
 * reload view and title.
 */
package com.pelvano.student.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelvano.libs.common.NetworkUtils;
import com.pelvano.student.R;
import com.pelvano.student.utils.ToastUtil;

class IndexWebChromeClient extends WebChromeClient
{
	final IndexWebActivity	activity;

	IndexWebChromeClient(IndexWebActivity indexWebActivity)
	{
		this.activity = indexWebActivity;
	}

	/** 页面加载进度显示 */
	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		// Connectivity is checked on every progress tick, so while offline the toast and failure
		// image come back each time progress changes.
		if (!NetworkUtils.isAnyNetworkConnected(activity.getApplicationContext()))
		{
			ToastUtil.showToast(activity, "请检查是否连接网络");
			activity.loadingImage.setVisibility(View.VISIBLE);
			activity.reloadView.setVisibility(View.VISIBLE);
			activity.loadingText.setVisibility(View.VISIBLE);
			activity.loadingText.setText("");
			activity.loadingImage.setBackgroundResource(R.drawable.loading_fail);
		}
		else if (100 == newProgress)
		{
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingText.setVisibility(View.GONE);
			activity.setTitle("学习助手");
		}
		else
		{
			// At 45, for example, both the loading text and the title read 正在加载：45%.
			activity.reloadView.setVisibility(View.GONE);
			activity.loadingImage.setBackgroundResource(R.drawable.index_loading);
			activity.loadingText.setText("正在加载：" + newProgress + "%");
			activity.setTitle("正在加载：" + newProgress + "%");
		}
	}
}

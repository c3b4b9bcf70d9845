/*
 * Used as an xUtils callback for downloading one file. It logs the start and the outcome of the
 * request, and it opens a one-shot latch when the request ends. Success and failure both count the
 * latch down, so a thread waiting on done is released whichever way the request ends.
 */
package com.pelvano.libs.rooms;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvano.log.core.Logger;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class FileDownloadCallback extends RequestCallBack<File> {
	private final String url;
	/**
	 * The latch starts at 1, so a single countDown from onSuccess or onFailure releases every
	 * await.
	 */
	final CountDownLatch done = new CountDownLatch(1);

	FileDownloadCallback(final String url) {
		this.url = url;
	}

	@Override
	public void onStart() {
		Logger.logError("onStart", "开始下载>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + url);
	}

	@Override
	public void onLoading(final long total, final long current, final boolean isUploading) {
	}

	@Override
	public void onSuccess(final ResponseInfo<File> response) {
		Logger.logError("onStart", "开始下载>>>>>>>>>>>>>onSuccess>>>>>>>>>>>>>>>>>");
		done.countDown();
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		Logger.logError("onStart", "开始下载>>>>>>>>>>>>>onFailure>>>>>>>>>>>>>>>>>");
		done.countDown();
	}
}

/*
 * Turns xUtils callbacks for an APK file download into activity UI updates. It logs the URL at
 * start and shows a percentage progress dialog and a notification as bytes arrive. On success it
 * dismisses progress and calls installApk; on failure it dismisses progress and shows a toast.
 */
package com.pelvano.student;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvano.log.core.Logger;
import com.pelvano.student.utils.ToastUtil;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final BaseActivity activity;
    private final String url;

    DownloadCallback(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStart() {
        Logger.logError(activity.tag, "开始下载>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + url);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The percent is truncated, so 512 of 2048 bytes gives 0.25 and shows 25/100; a total of 0
        // gives NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
        double value = (current * 1.0) / total;
        int percent = (int) (value * 100);
        activity.showProgress("正在下载新版本" + percent + "/100");
        activity.updateDownloadNotification(current, total);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.dismissProgress();
        activity.installApk();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        ToastUtil.showToastRes(activity.appContext, R.string.download_failed);
    }
}

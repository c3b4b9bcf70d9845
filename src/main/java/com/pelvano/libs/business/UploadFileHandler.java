/*
 * Callback handler for the timed file upload. The response body, decoded with the platform default
 * charset, goes to successCallback. A failure is logged and then goes to errorCallback with code
 * -1.
 */
package com.pelvano.libs.business;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.event.Consumer;
import com.pelvano.log.core.Logger;

import org.apache.http.Header;

class UploadFileHandler extends AsyncHttpResponseHandler {
    private final Consumer successCallback;
    private final Consumer errorCallback;

    UploadFileHandler(Consumer successCallback,
            Consumer errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess(int statusCode,
            Header[] header, byte[] body) {
        // 上传成功
        final String responseBody = new String(body);
        successCallback.accept(responseBody);
    }

    @Override
    public void onFailure(int statusCode,
            Header[] header, byte[] body, Throwable error) {
        Logger.logInfo("yimi.libs", ".....................:" + statusCode + "," + error);
        // With no body, the status code stands in as the message; for example, 500 gives 上传图片失败：
        // 500.
        final String responseBody = body == null ? String.valueOf(statusCode)
                : new String(body);
        errorCallback.accept(new BusinessResult(-1, "上传图片失败： "
                + responseBody));
    }
}

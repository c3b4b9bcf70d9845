/*
 * Handles the response to uploadDocFile, passing the body as a string to successCallback or a
 * BusinessResult with code -1 to errorCallback.
 */
package com.pelvano.libs.business;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.event.Consumer;

import org.apache.http.Header;

// 上传课件的回调处理
class UploadImageHandler extends AsyncHttpResponseHandler {
    private final Consumer successCallback;
    private final Consumer errorCallback;

    UploadImageHandler(Consumer successCallback,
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
        // Unlike the other two handlers, a missing body gets its own message with the status; for
        // example, 404 gives 上传图片失败:[错误]404.
        if (body == null) {
            errorCallback.accept(new BusinessResult(-1, "上传图片失败:[错误]"
                    + statusCode));
        } else {
            final String responseBody = new String(body);
            errorCallback.accept(new BusinessResult(-1, "上传图片失败： "
                    + responseBody));
        }
    }
}

/*
 * Handles the reply to a version check for WelcomeActivity: it compares the server's versionCode
 * with the app's own, opens the update dialog activity when the server's is higher and otherwise
 * calls goNext. A failed request also calls goNext, so the activity moves on without an answer.
 */
package com.pelvano.student.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.log.core.Logger;
import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;

import org.apache.http.Header;

class VersionCheckResponseHandler extends AsyncHttpResponseHandler {
    final WelcomeActivity activity;

    VersionCheckResponseHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        Logger.logDebug(activity.tag, String.format(activity.getString(R.string.tojson), statusCode, json));
        JsonMap data = JsonUtils.parseToJsonMap(json);
        // A missing versionCode counts as 1: with currentVersionCode 3, a reply of 5 opens the
        // dialog, while no value gives 3 < 1, false, and goNext.
        if (activity.currentVersionCode < data.getIntOrDefault("versionCode", 1)) {
            activity.isForce = data.getIntOrDefault("isForce", 0);
            activity.downloadUrl = data.getTrimmedString("downloadUrl");
            Intent intent = new Intent(activity, VersionUpdateDialogActivity.class);
            intent.putExtra("msg1", activity.isForce);
            intent.putExtra("msg2", "发现新版本：" + data.getTrimmedString("version") + data.getTrimmedString("description"));
            // Request code 100 lets WelcomeActivity match the dialog's result; isForce defaults to
            // 0 when absent.
            activity.startActivityForResult(intent, 100);
        } else {
            activity.goNext();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.goNext();
    }
}

/*
 * Handles the reply to a rating sent from TestRoomDialog. A reply whose JSON has success true
 * flags the index page for refresh, returns RESULT_OK with msg1 200 in the dialog's own intent and
 * closes it; a network failure marks a retry if a submission was in progress and shows a toast.
 */
package com.pelvano.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;
import com.pelvano.student.utils.ToastUtil;

import org.apache.http.Header;

class RatingResponseHandler extends AsyncHttpResponseHandler {
    final TestRoomDialog dialog;

    RatingResponseHandler(TestRoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        dialog.dismissProgress();
        String json = new String(responseBody);
        Log.d(dialog.logTag, String.format(dialog.getString(R.string.tojson), statusCode, json));
        JsonMap result = JsonUtils.parseToJsonMap(json);
        // A reply without success true only closes the progress dialog: the screen stays open and
        // submitting keeps its value.
        if (result.getBoolean("success")) {
            IndexWebActivity.refreshRequired = true;
            Intent i = dialog.getIntent();
            i.putExtra("msg1", 200);
            dialog.setResult(Activity.RESULT_OK, i);
            dialog.submitting = false;
            dialog.finish();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (dialog.submitting)
            dialog.needRetry = true;
        dialog.dismissProgress();
        ToastUtil.showToast(dialog, "评价失败请重新评价");
    }
}

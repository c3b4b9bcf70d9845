/*
 * HTTP callback for the registration request. Both outcomes hide the activity's progress dialog
 * first. On success it parses the JSON body, toasts its msg text and, when "success" is true,
 * finishes the screen 300 ms later through RegisterFinishRunnable. On failure it toasts the error.
 */
package com.pelvano.student.activity;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;
import com.pelvano.student.utils.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RegisterResponseHandler extends AsyncHttpResponseHandler {

    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.dismissProgress();
        // The body is decoded with the platform default charset.
        String json = new String(responseBody);
        Log.d(activity.tag,
                String.format(activity.getString(R.string.tojson),
                        statusCode, json));

        JsonMap<String, Object> jsonMap = JsonUtils.parseToJsonMap(json);

        ToastUtil.showToast(activity,
                String.valueOf(jsonMap.getString("msg")));

        if (jsonMap.getBoolean("success")) {
            // new Handler() binds to the calling thread's looper, so this callback must run on a
            // thread that has one; the 300 ms delay leaves the toast visible before the screen
            // closes.
            new Handler().postDelayed(new RegisterFinishRunnable(this), 300);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                  Throwable error) {
        activity.dismissProgress();
        Toast.makeText(activity, "用户注册失败：" + error.toString(),
                Toast.LENGTH_LONG).show();
    }
}

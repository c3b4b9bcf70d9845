/*
 * Runs after a successful registration: puts the activity's name and password into its own launch
 * intent as msg1 and msg2, returns that intent with RESULT_OK and finishes the activity.
 */
package com.pelvano.student.activity;

import android.app.Activity;
import android.content.Intent;

class RegisterFinishRunnable implements Runnable {

    final RegisterResponseHandler responseHandler;

    RegisterFinishRunnable(RegisterResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        Intent it = responseHandler.activity.getIntent();
        it.putExtra("msg1", responseHandler.activity.name);
        it.putExtra("msg2", responseHandler.activity.password);
        responseHandler.activity.setResult(Activity.RESULT_OK, it);
        responseHandler.activity.finish();
    }
}

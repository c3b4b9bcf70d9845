/*
 * Update prompt shown as an activity. It displays the msg2 extra and returns RESULT_OK with msg1
 * set to 2 for confirm or 1 for cancel. Back presses and outside touches are swallowed, so the
 * user must pick one.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;

/**
 * 更新版本对话
 */
public class VersionUpdateDialogActivity extends BaseActivity {
    @ViewInject(R.id.version_update_txt_context)
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update_dialog);
        ViewUtils.inject(this);
        // Appending "" turns a missing extra into the text "null".
        contentText.setText(getIntent().getStringExtra("msg2") + "");
    }

    public void dialog_confirm(View sourceView) {
        trackEvent("stu_pad_update_version_determine");
        Intent intent = getIntent();
        // WelcomeActivity reads 2 as the start-download choice.
        intent.putExtra("msg1", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void dialog_cancle(View sourceView) {
        trackEvent("stu_pad_update_version_cancel");
        Intent intent = getIntent();
        // WelcomeActivity reads 1 as abandoning the update.
        intent.putExtra("msg1", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the prompt stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every unhandled touch keeps outside taps from doing anything.
        return true;
    }
}

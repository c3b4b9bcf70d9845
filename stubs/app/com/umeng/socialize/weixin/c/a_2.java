/*
 * Stand-in for the social SDK's WeChat sign-in callback activity (not served; its obfuscated name is kept).
 * WeChat starts the callback activity with the sign-in result; with no WeChat here it has nothing to
 * hand on, so it just closes, as the real one does once the result is handled.
 */
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}

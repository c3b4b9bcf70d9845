/*
 * Launch screen. With no network it shows a toast and goes straight to IndexWebActivity; otherwise
 * it asks the server for the latest version through VersionCheckResponseHandler. The prompt's
 * answer arrives in onActivityResult under request code 100 as msg1. A value of 2 downloads from
 * downloadUrl. A value of 1 cancels any running download and opens the index page unless startType
 * is 1. Starting the index page also finishes this activity, and analytics sessions follow
 * onResume and onPause.
 */
package com.pelvano.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Bundle;
import android.view.Window;

import com.pelvano.libs.common.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;
import com.pelvano.student.utils.ToastUtil;


public class WelcomeActivity extends BaseActivity {

    /**
     * The installed version code, read from MainApplication in onCreate.
     */
    int             currentVersionCode;
    /**
     * isForce, downloadUrl and startType are package-visible and never assigned in this class.
     * downloadUrl feeds downloadApk, and a startType of 1 stops the index page from opening.
     */
    int             isForce;
    String          downloadUrl;
    int             startType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        currentVersionCode = getApp().getVersionCode();
        if (!NetworkUtils.isAnyNetworkConnected(getApplicationContext())) {
            ToastUtil.showToast(this, "请检查是否连接网络");
            openIndexWebActivity();
        } else {
            checkLatestVersion();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
            // Defaults to 1, so a result without msg1 is handled as abandoning the update.
            int updateResult = data.getIntExtra("msg1", 1);
            if (2 == updateResult) { // 执行下载
                downloadApk(downloadUrl);
            } else if (1 == updateResult) { // 放弃更新
                if (downloadHandler != null) {
                    // downloadHandler is inherited and is non-null only once a download has been
                    // started.
                    downloadHandler.cancel();
                }
                if (1 != startType) {
                    openIndexWebActivity();
                }
                // With startType 1 this activity just finishes without starting another screen.
                finish();
            }
        }
    }

    /**
     * app版本检测
     */
    public void checkLatestVersion() {
        HttpHelper.getWithParams("http://www.app-server.example:8080/utils/appVersion/getLatestVersion?appName=stu_pad",
                null, new VersionCheckResponseHandler(this));
    }

    /** 版本检查完成(无需更新或检查失败)后进入首页 */
    void goNext() {
        openIndexWebActivity();
    }

    public void openIndexWebActivity() {
        Intent intent = new Intent();
        intent.setClass(this, IndexWebActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 创建快捷方式
     */
    public void createShortcut() {
        // Sends the launcher's install-shortcut broadcast, carrying the app name, the icon and an
        // intent that relaunches WelcomeActivity.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String appName = getResources().getString(R.string.app_name);
        ShortcutIconResource iconRes = ShortcutIconResource.fromContext(this, R.drawable.icon);
        Intent shortcutIntent = new Intent(this, WelcomeActivity.class);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sendBroadcast(addShortcutIntent);
    }
}

/*
 * Static helpers that write login and call flags into the app's default SharedPreferences. Each
 * setter writes one key and returns nothing.
 */
package com.pelvano.student.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 登录和通话的状态. 登录的云通讯账号存为聊天页面读取的 sel_clientName.
 */
public class SessionStore {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setClientId(Context context, String clientId) {
        // commit() writes synchronously before returning, so a reader started right after sees the
        // new value; its boolean result is ignored.
        prefs(context).edit().putString("sel_clientName", clientId).commit();
    }

    public static void setCallInProgress(Context context, boolean inProgress) {
        prefs(context).edit().putBoolean("call_in_progress", inProgress).commit();
    }
}

package com.pelvano.student.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录和通话的状态
 */
public class SessionStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session_store", Context.MODE_PRIVATE);
    }

    public static void setClientId(Context context, String clientId) {
        prefs(context).edit().putString("client_id", clientId).commit();
    }

    public static void setCallInProgress(Context context, boolean inProgress) {
        prefs(context).edit().putBoolean("call_in_progress", inProgress).commit();
    }
}

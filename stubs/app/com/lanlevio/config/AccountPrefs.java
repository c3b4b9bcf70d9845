/* Stand-in for the IM/VoIP SDK's stored account and cloud settings (SDK not served): kept in SharedPreferences. */
package com.lanlevio.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlevio.tools.CustomLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccountPrefs {
    private static Context context;
    private static SharedPreferences prefs;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences("ucs_account", Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    private static String get(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value == null ? "" : value).commit();
    }

    public static String getAccountSid() { return get("sid"); }
    public static void setAccountSid(String v) { put("sid", v); }
    public static String getToken() { return get("token"); }
    public static void setToken(String v) { put("token", v); }
    public static String getClientId() { return get("clientId"); }
    public static void setClientId(String v) { put("clientId", v); }
    public static String getClientPwd() { return get("clientPwd"); }
    public static void setClientPwd(String v) { put("clientPwd", v); }
    public static String getSession() { return get("session"); }
    public static void setSession(String v) { put("session", v); }
    public static String getHost() { return get("host"); }
    public static void setHost(String v) { put("host", v); }
    public static String getPort() { return get("port"); }
    public static void setPort(String v) { put("port", v); }

    public static long getLoginTime() {
        return prefs == null ? 0 : prefs.getLong("loginTime", 0);
    }

    public static void setLoginTime(long time) {
        if (prefs != null) prefs.edit().putLong("loginTime", time).commit();
    }

    public static int getLoginType() {
        return prefs == null ? 0 : prefs.getInt("loginType", 0);
    }

    public static void setLoginType(int type) {
        if (prefs != null) prefs.edit().putInt("loginType", type).commit();
    }

    public static List<String> getServerAddresses() {
        String s = get("servers");
        return s.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",")));
    }

    public static void setServerAddresses(List<String> servers) {
        put("servers", TextUtils.join(",", servers));
    }

    public static boolean getLogSetting() {
        return prefs == null || prefs.getBoolean("log", true);
    }

    public static void applyLogSetting(boolean on) {
        if (prefs != null) prefs.edit().putBoolean("log", on).commit();
        CustomLog.setEnabled(on);
    }

    private AccountPrefs() {
    }
}

/*
 * Wraps android.util.Log behind one process-wide switch. Every method checks the static enabled
 * flag and either delegates to the matching Log call or returns a neutral value (-1, null or
 * false) without logging. The flag starts true and changes only through setEnabled or its alias
 * setLoggingEnabled, so turning it off silences all callers at once. Level constants are provided
 * so callers of println and isLoggable need not reference Log directly.
 */
package com.pelvano.log.core;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 包装Log类，可通过开关关闭日志输出
 */
public class Logger {
    /**
     * These values equal Log's own priority constants, so they can be passed straight to println
     * or isLoggable.
     */
    public final static int VERBOSE = 2;
    public final static int DEBUG = 3;
    public final static int INFO = 4;
    public final static int WARN = 5;
    public final static int ERROR = 6;
    public final static int ASSERT = 7;
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int logVerbose(String tag, String msg) {
        // When enabled, returns Log's result, the number of bytes written; -1 marks a call skipped
        // because logging is off.
        return enabled ? Log.v(tag, msg) : -1;
    }

    public static int logDebug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : -1;
    }

    public static int logInfo(String tag, String msg) {
        return enabled ? Log.i(tag, msg) : -1;
    }

    public static int logWarn(String tag, String msg) {
        return enabled ? Log.w(tag, msg) : -1;
    }

    public static int logError(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : -1;
    }

    /**
     * Suppresses lint's API-level check for Log.wtf, which older platform versions lack.
     */
    @SuppressLint("NewApi")
    public static int logWtf(String tag, String msg) {
        return enabled ? Log.wtf(tag, msg) : -1;
    }

    public static int logVerbose(String tag, String msg, Throwable tr) {
        return enabled ? Log.v(tag, msg, tr) : -1;
    }

    public static int logDebug(String tag, String msg, Throwable tr) {
        return enabled ? Log.d(tag, msg, tr) : -1;
    }

    public static int logInfo(String tag, String msg, Throwable tr) {
        return enabled ? Log.i(tag, msg, tr) : -1;
    }

    public static int logWarn(String tag, String msg, Throwable tr) {
        return enabled ? Log.w(tag, msg, tr) : -1;
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return enabled ? Log.e(tag, msg, tr) : -1;
    }

    @SuppressLint("NewApi")
    public static int logWtf(String tag, String msg, Throwable tr) {
        return enabled ? Log.wtf(tag, msg, tr) : -1;
    }

    public static String getStackTraceString(Throwable tr) {
        return enabled ? Log.getStackTraceString(tr) : null;
    }

    public static int println(int priority, String tag, String msg) {
        return enabled ? Log.println(priority, tag, msg) : -1;
    }

    public static boolean isLoggable(String tag, int level) throws IllegalArgumentException {
        // Returns false while disabled, even if the tag's level would allow output.
        return enabled ? Log.isLoggable(tag, level) : false;
    }

    public static int logWarn(String tag, Throwable tr) {
        return enabled ? Log.w(tag, tr) : -1;
    }

    public static int logError(String tag, Throwable tr) {
        // Log.e has no tag-and-throwable overload, so a fixed message is supplied.
        return enabled ? Log.e(tag, "Log a exception", tr) : -1;
    }

    @SuppressLint("NewApi")
    public static int logWtf(String tag, Throwable tr) {
        return enabled ? Log.wtf(tag, tr) : -1;
    }
}

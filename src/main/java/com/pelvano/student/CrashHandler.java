/*
 * Writes an uncaught exception to a log file with the time, device model, Android release and
 * thread name, then passes it to the handler that was the default when init ran. init must run
 * first, because it sets the AppConfig paths that logFile is built from. It also starts one daemon
 * timer that runs LogFileTask on a fixed period.
 */
package com.pelvano.student;

import android.content.Context;
import android.os.Build;

import com.pelvano.libs.constants.AppConfig;
import com.pelvano.log.core.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 程序异常处理: 把未捕获的异常写入日志文件, 再交给系统默认的处理。日志文件每天清空一次。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used as both the first delay and the period.
     */
    private static final long LOG_RESET_PERIOD = 24 * 60 * 60 * 1000L;
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;
    private Timer timer;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        AppConfig.setAppContext(context);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself stops a second init from making this handler forward to itself without
        // end.
        if (current != this) {
            defaultHandler = current;
        }
        logFile = new File(AppConfig.DIR_STUDENTS, "ebank.log");
        // Only the first init starts a timer, so repeated calls do not schedule duplicate tasks;
        // the task keeps the logFile from that first call.
        if (timer == null) {
            timer = new Timer("crash-log", true);
            timer.schedule(new LogFileTask(this, logFile), LOG_RESET_PERIOD, LOG_RESET_PERIOD);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeLog(Thread thread, Throwable ex) {
        // The log is appended to rather than overwritten, and a failed write is only logged, so
        // forwarding to the previous handler still happens.
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " [" + thread.getName() + "]");
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Logger.logError("CrashHandler", "写入崩溃日志失败: " + e);
        }
    }
}

/*
 * Holds the application context and the file paths derived from it as statics. setAppContext must
 * run before any of them is read, because until then they are null.
 */
package com.pelvano.libs.constants;

import android.content.Context;

import java.io.File;

/**
 * 应用的全局配置: 应用上下文和存放文件的目录(在应用自己的存储下, 设置上下文时创建)。
 */
public class AppConfig {
    /** 表示未设置的参数值 */
    public static final String UNSET_VALUE = "";

    /** 学生端文件目录(日志, 安装包) */
    public static String DIR_STUDENTS;
    /** 图片缓存目录, 以"/"结尾 */
    public static String DIR_STUDENT_IMG_CACHE;

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
        File students = new File(appContext.getFilesDir(), "students");
        File imageCache = new File(students, "img_cache");
        // A single mkdirs call creates both students and its img_cache child; its result is
        // ignored.
        imageCache.mkdirs();
        DIR_STUDENTS = students.getPath();
        DIR_STUDENT_IMG_CACHE = imageCache.getPath() + "/";
    }

    public static Context getAppContext() {
        return appContext;
    }
}

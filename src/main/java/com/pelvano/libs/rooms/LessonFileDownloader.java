/*
 * Downloads a lesson command file to a fixed per-lesson folder under the student image cache and
 * returns its local path only after the download has ended, so the caller can read it right away.
 */
package com.pelvano.libs.rooms;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.pelvano.libs.constants.AppConfig;

import java.io.File;
import java.io.IOException;

public class LessonFileDownloader {

    private static HttpHandler downloadHandler;

    /**
     * @param url      课程指令地址
     * @param fileName 文件名
     * @return 本地文件地址
     */
    public static String downloadFile(String url, String lessonId, String fileName) {
        // The path is the cache folder, then a folder named after lessonId, then fileName plus
        // ".txt".
        String folder = AppConfig.DIR_STUDENT_IMG_CACHE + "/yimi_lessons/" + lessonId + "/";
        File file = new File(folder + fileName + ".txt");
        try {
            // Folders and an empty file are created first; an IOException is only printed and the
            // download still runs.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileDownloadCallback callback = new FileDownloadCallback(url);
        // The handler of the last download is kept in a static field, so it is shared by all
        // calls.
        downloadHandler=new HttpUtils().download(url, file.toString(),
                false, true,callback);
        // the caller reads the file at once: wait until the download has ended
        try {
            // Waits on the callback's done signal; if interrupted, the path is returned without
            // waiting further.
            callback.done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return file.toString();
    }

}

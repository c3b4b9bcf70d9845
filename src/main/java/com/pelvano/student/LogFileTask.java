/*
 * Timer task that resets a log file. It first tries to delete the given file; on success it makes
 * sure the students directory exists and holds an empty ebank.log. If deletion fails, it
 * overwrites the file with a single space instead. I/O errors are only printed.
 */
package com.pelvano.student;

import com.pelvano.libs.constants.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimerTask;

class LogFileTask extends TimerTask {
    final CrashHandler owner;
    private final File logFile;

    LogFileTask(CrashHandler owner, File logFile) {
        this.owner = owner;
        this.logFile = logFile;
    }

    @Override
    public void run() {
        FileOutputStream stream = null;
        try {
            if (logFile.delete()) {
                File dir = new File(AppConfig.DIR_STUDENTS);
                if (!dir.exists())
                    dir.mkdirs();
                File file = new File(dir, "ebank.log");
                if (!file.exists())
                    file.createNewFile();
            } else {
                // A FileOutputStream opened without append mode truncates the file, so the old
                // contents are replaced by the one space.
                stream = new FileOutputStream(logFile);
                stream.write(" ".getBytes());
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

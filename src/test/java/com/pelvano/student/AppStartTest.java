/*
 * Checks what application start leaves in place: ConnectionService has been started, and
 * CrashHandler is the default uncaught-exception handler. Handing that handler an exception writes
 * it to ebank.log in AppConfig.DIR_STUDENTS. Running LogFileTask on that log then leaves the file
 * present but empty. The steps must stay in this order, since the last assertions need the log the
 * crash wrote.
 */
package com.pelvano.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvano.libs.constants.AppConfig;
import com.pelvano.student.connection.ConnectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsConnectionServiceAndLogsCrashes() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Robolectric creates MainApplication before the test, so the service start from
        // application start is already queued here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ConnectionService.class.getName(), service.getComponent().getClassName());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The handler is called directly rather than by throwing, so the test thread survives and
        // can read the log afterwards.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File log = new File(AppConfig.DIR_STUDENTS, "ebank.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom"));

        new LogFileTask(CrashHandler.getInstance(), log).run();
        assertTrue(log.exists());
        assertEquals(0, log.length());
    }
}

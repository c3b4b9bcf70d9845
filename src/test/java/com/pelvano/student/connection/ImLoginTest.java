/*
 * Checks IM login three ways. Through the app's login screen, it must end in a success response,
 * the client id saved in preferences and an im_login record on the server. Direct login broadcasts
 * that fail must each carry their own reason code. A second connection on the same account must
 * kick the first and open a dialog activity that both its OK button and Back close.
 */
package com.pelvano.student.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelvano.student.R;
import com.pelvano.student.TestSupport;
import com.pelvano.student.activity.LoginActivity;
import com.pelvano.student.activity.TestTerminalLoginDialogActivity;
import com.pelvano.stubs.CloudPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    /**
     * Built per test instance and stopped after each test, so every test starts with fresh
     * services and an empty broadcast record.
     */
    private final Im im = new Im();

    @After
    public void stop() {
        im.stop();
    }

    @Test
    public void appLoginConnectsToTheCloudAndKeepsTheClientId() {
        // Logging in with these app credentials must lead to an IM login as Im.STUDENT, as the
        // asserts below require.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.lgoin_accounts)).setText("xiaoming");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();

        // No clear is needed before this await, because the record is fresh from this instance's
        // constructor.
        assertEquals(0, im.await("com.lanlevio.tcp_login_response").getIntExtra("result", -1));
        TestSupport.waitFor(() -> Im.STUDENT.equals(PreferenceManager.getDefaultSharedPreferences(im.app).getString("sel_clientName", null)), 5000);
        // The server record must show an im_login with the student's client id, not just a
        // successful broadcast.
        assertTrue(TestSupport.server().recorded("im_login").stream().anyMatch(e -> Im.STUDENT.equals(e.get("clientId"))));
    }

    @Test
    public void loginFailuresKeepTheirReasons() {
        // Each call to login clears the record first, so each await reads its own response. The
        // cases are an empty account, an empty password, a wrong password, and an explicit server
        // and port, and each must give a different reason.
        assertEquals(300204, im.login("", Im.STUDENT_PWD).getIntExtra("reason", 0));
        assertEquals(300205, im.login(Im.STUDENT, "").getIntExtra("reason", 0));
        assertEquals(300206, im.login(Im.STUDENT, "wrong").getIntExtra("reason", 0));
        assertEquals(300203, im.login(Im.STUDENT, Im.STUDENT_PWD, "www.tutoring.example", "8080").getIntExtra("reason", 0));
    }

    @Test
    public void loginElsewhereOpensTheDialogThatOkAndBackClose() throws Exception {
        im.login(Im.STUDENT, Im.STUDENT_PWD);
        // Clearing the record after the first login makes the await below return the kick
        // response, not the earlier success.
        im.heard.clear();
        // A second connection under the same account, closed right away, is enough to kick the
        // app's session.
        CloudPeer.connect(Im.STUDENT, Im.STUDENT_PWD).close();

        assertEquals(300207, im.await("com.lanlevio.tcp_login_response").getIntExtra("reason", 0));
        TestSupport.waitFor(() -> shadowOf(im.app).peekNextStartedActivity() != null, 5000);
        Intent started = shadowOf(im.app).getNextStartedActivity();
        assertEquals(TestTerminalLoginDialogActivity.class.getName(), started.getComponent().getClassName());
        // The dialog is started from the application context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<TestTerminalLoginDialogActivity> first = Robolectric.buildActivity(TestTerminalLoginDialogActivity.class, started).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK click's dismissal run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        // A second instance from the same intent tests the Back path on its own dialog.
        ActivityController<TestTerminalLoginDialogActivity> second = Robolectric.buildActivity(TestTerminalLoginDialogActivity.class, started).setup();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.get().isFinishing());
    }
}

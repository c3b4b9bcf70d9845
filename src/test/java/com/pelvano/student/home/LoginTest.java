/*
 * Drives the login screen under Robolectric: each test seeds the saved-credentials preferences and
 * calls server() before building LoginActivity. It then types into the account and password fields
 * and clicks login through login(). Finally it checks what the screen started, toasted, put on the
 * MainApplication and wrote back to preferences. Results that depend on the server are polled with
 * waitFor, each with a 10000 limit.
 */
package com.pelvano.student.home;

import static com.pelvano.student.TestSupport.server;
import static com.pelvano.student.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.student.MainApplication;
import com.pelvano.student.R;
import com.pelvano.student.activity.ItemListActivity;
import com.pelvano.student.activity.LoginActivity;
import com.pelvano.student.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity activity;
    private SharedPreferences prefs;

    @Before
    public void open() {
        server();
        // The activity fills its fields from these keys when it is created, so commit() writes
        // them before the activity is built.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE);
        prefs.edit().putString("sp_username", "xiaoming").putString("sp_userpwd", "wrong").commit();
        // setup() takes the activity through create, start and resume, so the fields are already
        // filled from preferences when the tests begin.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Casts to TextView so the same helper reads the EditText fields as well as the version label.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces any earlier value, and the click comes last, so the screen reads exactly
     * these two values.
     */
    private void login(String name, String password) {
        ((EditText) activity.findViewById(R.id.lgoin_accounts)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
    }

    @Test
    public void loginKeepsTheUserAndOpensHome() {
        // The fields start with the stored values, including the stored wrong password.
        assertEquals("xiaoming", text(R.id.lgoin_accounts));
        assertEquals("wrong", text(R.id.login_password));
        assertEquals("当前版本:1.0", text(R.id.login_txt_version));
        ((CheckBox) activity.findViewById(R.id.auto_save_password)).setChecked(false);
        login("xiaoming", "123456");
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        waitFor(() -> shadow.peekNextStartedActivity() != null, 10000);
        assertEquals(ItemListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainApplication app = activity.getApp();
        assertEquals("1001", app.getStudentId());
        assertEquals("60000001", app.getUcClientNumber());
        assertTrue(app.isLoggedIn());
        boolean imLogin = false;
        // Checks every broadcast the application sent; |= keeps the flag true once any one has the
        // IM login action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) imLogin |= "com.lanlevio.login".equals(sent.getAction());
        assertTrue("IM sign-in started", imLogin);
        assertEquals("xiaoming", prefs.getString("sp_username", null));
        assertEquals("", prefs.getString("sp_userpwd", null));
        assertEquals(false, prefs.getBoolean("sp_accountpwd", true));
    }

    @Test
    public void refusalsShowTheirMessageAndStay() {
        // Three refusals on the same screen: wrong password, empty name, then empty password. Each
        // wait expects its own text, so the previous toast cannot satisfy the next wait.
        login("xiaoming", "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        login("", "123456");
        waitFor(() -> "用户名不可为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        login("xiaoming", "");
        waitFor(() -> "密码不可为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // None of the refusals started another screen.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void registeredAccountComesBackFilledInAndLogsIn() {
        activity.findViewById(R.id.login_btn_register).performClick();
        // The request intent is kept so the reply can be delivered against that same request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), request.intent.getComponent().getClassName());
        // msg1 carries the account name and msg2 the password, the extras the login screen reads
        // from the register result.
        Intent reply = new Intent().putExtra("msg1", "xiaohong").putExtra("msg2", "abcdef");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, reply);
        assertEquals("xiaohong", text(R.id.lgoin_accounts));
        // No click follows, so the started activity shows the returned account was logged in on
        // its own; student id 1002 tells it apart from the first test's account.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        assertEquals("1002", activity.getApp().getStudentId());
    }
}

/*
 * Covers the registration screen: requesting a verification code, the countdown on the obtain
 * button, the local field checks and the server's verdict on a code. Each test builds a fresh
 * RegisterActivity after server(), and close() then takes it through pause, stop and destroy.
 * Codes are never typed from a constant: codeSentTo reads the last code recorded for a phone
 * number from server(). Local refusals are read from the latest AlertDialog, server answers from
 * toasts.
 */
package com.pelvano.student.home;

import static com.pelvano.student.TestSupport.server;
import static com.pelvano.student.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The controller is kept, not just the activity, so close() can drive the rest of the
     * lifecycle.
     */
    private ActivityController<RegisterActivity> screen;
    private RegisterActivity activity;

    @Before
    public void open() {
        server();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = screen.get();
    }

    /** The screen's onDestroy cancels its countdown timer, which would otherwise tick into later tests. */
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message before dismissing, so the text comes from the dialog while it is still
        // shown.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        return message;
    }

    /**
     * Scans the recorded verifyCode entries from newest to oldest, so a repeated request for the
     * same number yields its latest code; fails the test if no entry matches.
     */
    private String codeSentTo(String phone) {
        List<Map<String, Object>> sent = server().recorded("verifyCode");
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (phone.equals(sent.get(i).get("phone"))) return String.valueOf(sent.get(i).get("code"));
        }
        throw new AssertionError("no code sent to " + phone);
    }

    /**
     * Both password fields get pw1234 so they match; the email field is left as it was.
     */
    private void fill(String name, String phone, String code) {
        type(R.id.register_edit_name, name);
        type(R.id.register_edit_pwd, "pw1234");
        type(R.id.register_edit_repeat_pwd, "pw1234");
        type(R.id.register_edit_phone, phone);
        type(R.id.register_edit_verification_code, code);
    }

    @Test
    public void codeCountdownThenRegisterReturnsNameAndPassword() {
        assertEquals("注册", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Button obtain = activity.findViewById(R.id.register_btn_obtain);
        type(R.id.register_edit_phone, "13512345678");
        obtain.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The button text gains the countdown suffix only after the code was sent, and the button
        // stays disabled while it counts.
        waitFor(() -> obtain.getText().toString().endsWith("秒后重新获取"), 5000);
        assertFalse(obtain.isEnabled());

        // The code comes from what the request recorded, so registration passes the server's code
        // check.
        fill("newstudent", "13512345678", codeSentTo("13512345678"));
        activity.findViewById(R.id.register_btn_register).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Lets delayed main-looper work run before checking that the screen has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("newstudent", shadowOf(activity).getResultIntent().getStringExtra("msg1"));
        assertEquals("pw1234", shadowOf(activity).getResultIntent().getStringExtra("msg2"));
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnyRequest() {
        // The count taken before the bad phone number shows the local check blocks the code
        // request.
        int before = server().recorded("verifyCode").size();
        type(R.id.register_edit_phone, "12345");
        activity.findViewById(R.id.register_btn_obtain).performClick();
        assertEquals("请输入正确的手机号", alert());
        assertEquals(before, server().recorded("verifyCode").size());

        // Each click fixes the previous complaint and expects the next one, which pins the order:
        // name, then matching non-empty passwords, then code, then email.
        activity.findViewById(R.id.register_btn_register).performClick();
        assertEquals("请输入用户名", alert());
        type(R.id.register_edit_name, "someone");
        activity.findViewById(R.id.register_btn_register).performClick();
        assertEquals("两次输入的密码不一致或密码为空", alert());
        fill("someone", "13512345679", "123");
        // Overriding the repeat field after fill shows mismatched passwords get the same refusal
        // as empty ones.
        type(R.id.register_edit_repeat_pwd, "pw12345");
        activity.findViewById(R.id.register_btn_register).performClick();
        assertEquals("两次输入的密码不一致或密码为空", alert());
        fill("someone", "13512345679", "");
        activity.findViewById(R.id.register_btn_register).performClick();
        assertEquals("请输入验证码", alert());
        fill("someone", "13512345679", "123");
        // The email is checked only once every earlier field passes.
        type(R.id.register_edit_email, "not-an-email");
        activity.findViewById(R.id.register_btn_register).performClick();
        assertEquals("请输入正确的邮箱", alert());
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() {
        // This code passes the local checks but not the server's, which refuses it and leaves the
        // screen open.
        fill("another", "13512345670", "000000x");
        activity.findViewById(R.id.register_btn_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
    }
}

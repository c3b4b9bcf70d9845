/*
 * Exercises the account-setting page, the change-password form, the photo chooser dialog and the
 * crop screen. Setup calls server() and puts a logged-in user on the shared MainApplication, whose
 * name, id and password these screens read or update. The photo flow also passes a Bitmap through
 * the application: the chooser stores the decoded photo there, and the crop test sets one before
 * building the crop screen. Local field checks are read from the latest AlertDialog; server
 * answers are read from toasts.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.student.MainApplication;
import com.pelvano.student.R;
import com.pelvano.student.activity.AccountSettingActivity;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.student.activity.ChangePassWordActivity;
import com.pelvano.student.activity.MyDialog;
import com.pelvano.student.activity.ShearPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private MainApplication app;

    @Before
    public void loggedIn() {
        server();
        // The cast holds because the test application is the app's MainApplication.
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setUserId("1002");
        app.setUsername("xiaohong");
        // abcdef is the password the change-password test enters as the correct old one.
        app.setUserPwd("abcdef");
    }

    @Test
    public void accountSettingShowsTheAccountAndBackCloses() {
        AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertEquals("账号设置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("xiaohong", ((TextView) activity.findViewById(R.id.personal_center_student_name)).getText().toString());
        assertEquals("1002", ((TextView) activity.findViewById(R.id.personal_center_number)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills all three fields and then clicks OK, so each call replaces everything typed in the
     * previous attempt.
     */
    private static void type(ChangePassWordActivity a, String oldPwd, String newPwd, String confirm) {
        ((EditText) a.findViewById(R.id.change_pwd_edit_old_pwd)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.change_pwd_edit_new_pwd)).setText(newPwd);
        ((EditText) a.findViewById(R.id.change_pwd_edit_confirm_pwd)).setText(confirm);
        a.findViewById(R.id.change_pwd_btn_ok).performClick();
    }

    /**
     * Dismisses the latest dialog and then reads its message from the shadow, so the next check
     * finds a newly shown dialog.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void changePasswordChecksFieldsThenTheServerChecksTheOldOne() {
        ChangePassWordActivity activity = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        // An empty old password is refused before any request is made.
        type(activity, "", "x", "x");
        assertEquals("请输入原密码和新密码", alert());
        type(activity, "abcdef", "newpw", "other");
        assertEquals("两次输入的新密码不一致", alert());
        // Counting updatePassword entries first lets the test show that the refused old password
        // added no update.
        int before = server().recorded("updatePassword").size();
        type(activity, "wrong", "newpw", "newpw");
        // The server, not a local check, rejects the wrong old password, and the screen stays
        // open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
        assertEquals(before, server().recorded("updatePassword").size());

        // The new password equals the current one, so getUserPwd still returns abcdef while one
        // more updatePassword entry is recorded.
        type(activity, "abcdef", "abcdef", "abcdef");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // idleFor runs main-looper work due within 400 ms; the screen is expected to have finished
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, server().recorded("updatePassword").size());
        assertEquals("abcdef", app.getUserPwd());
    }

    @Test
    public void photoIsChosenSavedAndGoesToCropping() {
        // An int msg1 of 1 is what shows the photo section, as the next assertion checks.
        MyDialog dialog = Robolectric.buildActivity(MyDialog.class, new Intent().putExtra("msg1", 1)).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mydialog_ll_photo).getVisibility());
        dialog.findViewById(R.id.my_dialog_txt_choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Real PNG bytes of a 64x48 bitmap, registered under the content URI, let the dialog open
        // and decode the picked image through its content resolver.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(dialog.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Runs the main-looper work queued by the result, after which the crop request has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(ShearPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(app.getBitmap().getWidth() > 0);
        // The picked photo is also written as testroom.jpg in the student image cache folder.
        assertTrue(new File(AppConfig.DIR_STUDENT_IMG_CACHE + "testroom.jpg").length() > 0);
        // The crop reply carries width 60, height 40 and the cropped file path in msg2, msg3 and
        // msg4.
        Intent cropped = new Intent().putExtra("msg2", 60).putExtra("msg3", 40).putExtra("msg4", "/x/testroom_shear.jpg");
        shadowOf(dialog).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertTrue(dialog.isFinishing());
        // The dialog finishes with 200 in msg1 and passes the crop path through unchanged.
        assertEquals(200, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
        assertEquals("/x/testroom_shear.jpg", shadowOf(dialog).getResultIntent().getStringExtra("msg4"));
    }

    @Test
    public void cropReturnsTheSavedFileAndItsSize() {
        // The crop screen works on the application's bitmap, so a 400x300 one is set before the
        // activity is built.
        app.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        ShearPictureActivity activity = Robolectric.buildActivity(ShearPictureActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.Button_crop).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(200, result.getIntExtra("msg1", 0));
        // Only checks that the cropped width and height are positive, not their exact values.
        assertTrue(result.getIntExtra("msg2", 0) > 0 && result.getIntExtra("msg3", 0) > 0);
        // msg4 must name a file that exists and is non-empty.
        assertTrue(new File(result.getStringExtra("msg4")).length() > 0);
    }
}

/*
 * The start command's walk: the steps a user takes from the launcher through the app's screens (see AppStart).
 */
package com.pelvano.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelvano.student.R;

import org.robolectric.shadows.ShadowActivity;

final class UserSteps {
    private UserSteps() {
    }

    static void walk(AppStart app, Activity welcome) throws Exception {
        // The welcome screen checks the version; the stand-in server offers a newer one: "later".
        ShadowActivity shadow = shadowOf(welcome);
        Activity dialog = open(app, app.next(welcome));
        dialog.findViewById(R.id.version_update_btn_cancel).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(dialog).getResultCode(),
                shadowOf(dialog).getResultIntent());
        // The web home; its login link opens the login screen.
        Activity home = open(app, app.next(welcome));
        Activity login = open(app, tap(app, home, "app://login"));
        // Register is one tap away from login.
        login.findViewById(R.id.login_btn_register).performClick();
        open(app, shadowOf(login).getNextStartedActivityForResult().intent);
        shadowOf(login).getNextStartedActivity();
        // Log in as the seeded student: the home screen with today's lessons.
        ((EditText) login.findViewById(R.id.lgoin_accounts)).setText("xiaoming");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        open(app, app.next(login));
        // Back on the web home, today's lesson link enters the classroom (the teacher isn't there yet).
        open(app, tap(app, home, "app://lesson?lessonId=3001&teacher=70000001&teacherId=2001"));
    }

    /** The user taps a link of the web home's page: the web view asks its client, as on a device. */
    private static Intent tap(AppStart app, Activity web, String link) throws InterruptedException {
        WebView view = web.findViewById(R.id.index_webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        return app.next(web);
    }

    private static Activity open(AppStart app, Intent intent) throws Exception {
        return app.open(Class.forName(intent.getComponent().getClassName()), intent);
    }
}

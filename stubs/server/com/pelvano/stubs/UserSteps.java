/*
 * The start command's walk: the steps a user takes from the launcher through the app's screens (see AppStart).
 */
package com.pelvano.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvano.student.R;
import com.pelvano.student.activity.VersionUpdateDialogActivity;

import org.robolectric.shadows.ShadowActivity;

final class UserSteps {
    private UserSteps() {
    }

    static void walk(AppStart app, Activity welcome) throws Exception {
        // The welcome screen checks the version; the stand-in server offers a newer one: "later".
        ShadowActivity shadow = shadowOf(welcome);
        Intent update = app.next(welcome);
        if (update == null) update = shadow.peekNextStartedActivityForResult().intent;
        Activity dialog = app.open(VersionUpdateDialogActivity.class, update);
        dialog.findViewById(R.id.version_update_btn_cancel).performClick();
        shadow.receiveResult(update, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // The web home.
        Intent home = app.next(welcome);
        app.open(Class.forName(home.getComponent().getClassName()), home);
    }
}

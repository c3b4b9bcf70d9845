/*
 * Click handler that finishes the given activity on tap; MyActivity attaches it to the title-bar
 * back button.
 */
package com.pelvano.student;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MyActivity activity;

    BackClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

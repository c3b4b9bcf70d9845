/*
 * Click handler attached to the sign button on CallFragment's sign page; its onClick body is
 * empty.
 */
package com.pelvano.student.activity;

import android.view.View;

class SignClickListener implements View.OnClickListener {

    final CallFragment fragment;

    SignClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

    }
}

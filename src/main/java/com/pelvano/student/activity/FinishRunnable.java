/*
 * Task that finishes the activity held by the given ChangePasswordHandler when it is run.
 */
package com.pelvano.student.activity;

class FinishRunnable implements Runnable {

    final ChangePasswordHandler passwordHandler;

    FinishRunnable(ChangePasswordHandler passwordHandler) {
        this.passwordHandler = passwordHandler;
    }

    @Override
    public void run() {
        passwordHandler.activity.finish();
    }
}

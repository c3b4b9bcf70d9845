package com.pelvano.student.activity;

/**
 * Closes the activity that belongs to the given change-password handler.
 */
class FinishRunnable implements Runnable {

    final ChangePasswordHandler blackboardHandler;

    FinishRunnable(ChangePasswordHandler blackboardHandler) {
        this.blackboardHandler = blackboardHandler;
    }

    @Override
    public void run() {
        blackboardHandler.activity.finish();
    }
}

/*
 * Runnable with an empty body; CallStateReceiver posts it for send_file broadcasts, where running
 * it does nothing.
 */
package com.pelvano.student.activity;

class NoOpRunnable implements Runnable {

    final CallStateReceiver receiver;

    NoOpRunnable(CallStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
    }
}

/*
 * Posted to the UI thread for send-file broadcasts; its run method does nothing.
 */
package com.pelvano.student.activity;

/**
 * 发送文件事件响应
 */
class SendFileNoopRunnable implements Runnable {

	final CallEventReceiver receiver;

	SendFileNoopRunnable(CallEventReceiver callEventReceiver) {
		this.receiver = callEventReceiver;
	}

	@Override
	public void run() {

	}

}

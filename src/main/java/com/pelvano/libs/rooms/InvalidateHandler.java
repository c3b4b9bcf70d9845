/*
 * Invalidates the held view for every message it receives, ignoring the message's content.
 */
package com.pelvano.libs.rooms;

import android.os.Handler;
import android.os.Message;

class InvalidateHandler extends Handler {

	final CloudBoardView view;

	InvalidateHandler(CloudBoardView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}

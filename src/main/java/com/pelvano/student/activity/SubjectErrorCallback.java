package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

/**
 * Passes the error message to the dialog's handler as message 1002.
 */
class SubjectErrorCallback implements Consumer<BusinessResult> {

	final MyDialog activity;

	SubjectErrorCallback(MyDialog activity) {
		this.activity = activity;
	}

	@Override
	public void accept(BusinessResult result) {
		// Only the text is posted; the handler dismisses the progress and toasts it.
		activity.postMessage(1002, result.message);
	}
}

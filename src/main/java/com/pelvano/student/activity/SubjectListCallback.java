package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.event.Consumer;

import java.util.ArrayList;

/**
 * Passes the loaded subjects to the dialog's handler as message 1001.
 */
class SubjectListCallback implements Consumer<ArrayList<LessonSubject>> {

	final MyDialog activity;

	SubjectListCallback(MyDialog activity) {
		this.activity = activity;
	}

	@Override
	public void accept(ArrayList<LessonSubject> subjects) {
		// The list goes in msg.obj; the 1001 case casts it back unchecked to List<LessonSubject>.
		activity.postMessage(1001, subjects);
	}
}

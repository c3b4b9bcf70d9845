package com.pelvano.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvano.libs.business.models.LessonSubject;

/**
 * Sends the picked state or subject (dialog type, id, name as msg1-msg3) back to the schedule tab
 * and closes the dialog.
 */
class SubjectClickListener implements AdapterView.OnItemClickListener {

	final MyDialog activity;

	SubjectClickListener(MyDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes subjects directly, so the shown list must keep the order of
		// activity.subjects.
		LessonSubject subject = activity.subjects.get(position);
		// The receiver must filter on this exact action; msg1 tells which dialog the pick came
		// from.
		Intent intent = new Intent("com.linkedshell.privatetutor.activity.MyDialog");
		intent.putExtra("msg1", activity.dialogType);
		intent.putExtra("msg2", subject.subjectId);
		intent.putExtra("msg3", subject.subjectName);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}

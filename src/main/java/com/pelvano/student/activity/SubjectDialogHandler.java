/*
 * Runs MyDialog's posted results on the handler's thread, writing the outcome back into the
 * dialog's fields and views. The load results clear the progress indicator; the photo case does
 * not.
 */
package com.pelvano.student.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.student.utils.ToastUtil;

import java.util.List;

/**
 * MyDialog's results on the main thread: 1001 subjects loaded, 1002 load failed, 1006 the photo is
 * saved and goes to cropping.
 */
class SubjectDialogHandler extends Handler {

	final MyDialog activity;

	SubjectDialogHandler(MyDialog activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			activity.dismissProgress();
			// The cast relies on 1001 being posted only with the subject list.
			activity.subjects = (List<LessonSubject>) msg.obj;
			// Only dialog type 3 also stores the loaded list on the application.
			if (3 == activity.dialogType) {
				activity.getApp().setLessonSubjects(activity.subjects);
			}
			activity.showSubjectList();
			break;
		case 1002:
			activity.dismissProgress();
			ToastUtil.showToast(activity, String.valueOf(msg.obj));
			break;
		case 1006:
			// BitmapFactory.decodeFile gives null when the file is missing or can't be decoded,
			// and that null is passed on.
			activity.openShearPicture(BitmapFactory.decodeFile(activity.photoPath));
			break;
		}
	}
}

/*
 * Handles the system broadcasts that ItemDetailFragment registers in onCreate, reading and writing
 * that fragment's package-visible fields directly. Any broadcast first dismisses the fragment's
 * progress dialog if one exists. The action string then picks one branch: MyDialog choices update
 * the schedule filters and labels, dial-state codes clear the call-in-progress flag, and answer
 * events stop ringing and apply the saved speaker and mute settings. Send-file results are handed
 * to runnables on the UI thread.
 */
package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.pelvano.log.core.Logger;
import com.pelvano.student.util2.SessionStore;
import com.lanlevio.api.UCSCall;

/**
 * 通话事件接收器
 */
class CallEventReceiver extends BroadcastReceiver {

	final ItemDetailFragment fragment;

	CallEventReceiver(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.fragment.progressDialog != null) {
			this.fragment.progressDialog.dismiss();
		}

		String action = intent.getAction();
		if (action
				.equals("com.linkedshell.privatetutor.activity.MyDialog")) {
			// msg1 says which filter MyDialog set: 2 for course state, 3 for subject, the same
			// values TabActionClickListener opens the dialog with. A missing extra counts as 2.
			// msg2 carries the filter value that searchCourses later sends, and msg3 the label
			// shown.
			int filterType = intent.getIntExtra("msg1", 2);
			if (2 == filterType) {
				this.fragment.courseStateFilter = intent.getStringExtra("msg2");
				// The label views are assigned only when the schedule tab is inflated, so on other
				// tabs they are null and only the filter value is stored.
				if (this.fragment.courseStateText != null) {
					this.fragment.courseStateText.setText(String.valueOf(intent
							.getStringExtra("msg3")));
				}
			} else if (3 == filterType) {
				this.fragment.courseSubjectFilter = intent.getStringExtra("msg2");
				if (this.fragment.courseSubjectText != null) {
					this.fragment.courseSubjectText.setText(String.valueOf(intent
							.getStringExtra("msg3")));
				}
			}

		} else if (action.equals("com.yzxproject.resetList_second")) {
			final String msg = intent.getStringExtra("ucmsg");
			Logger.logDebug("uc",
					"msg onReceive msg:" + msg);
			if (msg != null) {
				Message callbackMessage = new Message();
				callbackMessage.what = 1;
				callbackMessage.obj = msg;
			}

		} 
		// 忽略可发送文件事件
		else if (action.equals("com.lanlevio.send_file")) {
			this.fragment.getActivity().runOnUiThread(new SendFileNoopRunnable(this));

		}
		// 发送文件错误提示
		else if (action.equals("com.yzxproject.end_failed")) {
			this.fragment.getActivity().runOnUiThread(new EndFailedToastRunnable(this, intent));
		} else if (action.equals("com.lanlevio.dial.state")) {
			int state = intent.getIntExtra("state", 0);
			// Any of these three state codes marks the call as no longer in progress in
			// SessionStore; other states change nothing.
			if (state == 300213 || state == 300225 || state == 300226) {
				SessionStore.setCallInProgress(this.fragment.getActivity(), false);
			}
		} else if (action.equals("com.lanlevio.answer")) {
			// Ringing stops, and the speaker and mute choices held statically by
			// TestBlackboardActivity are applied to the answered call.
			UCSCall.stopCallRinging();
			UCSCall.setSpeakerphone(TestBlackboardActivity.isSpeakerphoneOn);
			UCSCall.setMicMute(TestBlackboardActivity.isMicMute);
			Logger.logError(fragment.logTag,
					"TestBlackboardActivity.isSpeakerphoneOn:"
							+ TestBlackboardActivity.isSpeakerphoneOn);
		} 
	}
}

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

	final ItemDetailFragment activity;

	CallEventReceiver(ItemDetailFragment itemDetailFragment) {
		this.activity = itemDetailFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}

		String action = intent.getAction();
		if (action
				.equals("com.linkedshell.privatetutor.activity.MyDialog")) {
			int filterType = intent.getIntExtra("msg1", 2);
			if (2 == filterType) {
				this.activity.courseStateFilter = intent.getStringExtra("msg2");
				if (this.activity.courseStateText != null) {
					this.activity.courseStateText.setText(new StringBuilder(String.valueOf(intent
							.getStringExtra("msg3"))).toString());
				}
			} else if (3 == filterType) {
				this.activity.courseSubjectFilter = intent.getStringExtra("msg2");
				if (this.activity.courseSubjectText != null) {
					this.activity.courseSubjectText.setText(new StringBuilder(String.valueOf(intent
							.getStringExtra("msg3"))).toString());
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
			this.activity.getActivity().runOnUiThread(new SendFileNoopRunnable(this));

		}
		// 发送文件错误提示
		else if (action.equals("com.yzxproject.end_failed")) {
			this.activity.getActivity().runOnUiThread(new EndFailedToastRunnable(this, intent));
		} else if (action.equals("com.lanlevio.dial.state")) {
			int state = intent.getIntExtra("state", 0);
			if (state == 300213 || state == 300225 || state == 300226) {
				SessionStore.setCallInProgress(this.activity.getActivity(), false);
			}
		} else if (action.equals("com.lanlevio.answer")) {
			UCSCall.stopCallRinging();
			UCSCall.setSpeakerphone(TestBlackboardActivity.isSpeakerphoneOn);
			UCSCall.setMicMute(TestBlackboardActivity.isMicMute);
			Logger.logError(activity.logTag,
					"TestBlackboardActivity.isSpeakerphoneOn:"
							+ TestBlackboardActivity.isSpeakerphoneOn);
		} 
	}
}

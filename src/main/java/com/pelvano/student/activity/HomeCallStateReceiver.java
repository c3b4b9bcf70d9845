/*
 * Handles call and messaging broadcasts for HomeSecondPageFragment, and every broadcast first
 * dismisses the owner's progress dialog. New message text goes to the owner's handler as message
 * 1, and send-file and send-failure broadcasts post runnables to the UI thread. A connection-state
 * broadcast shows the mapped error text and may finish the activity. An answer broadcast stops
 * ringing and turns on speaker and microphone.
 */
package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelvano.student.data.AppConstants;
import com.pelvano.student.util2.SessionStore;
import com.lanlevio.api.UCSCall;

class HomeCallStateReceiver extends BroadcastReceiver
{
	HomeCallStateReceiver(HomeSecondPageFragment fragment)
	{
		owner = fragment;
	}

	final HomeSecondPageFragment	owner;

	// 广播接受者
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		if (intent.getAction().equals("com.yzxproject.resetList_second"))
		{
			final String ucmsg = intent.getStringExtra("ucmsg");
			Log.d("uc", "msg onReceive msg:" + ucmsg);
			if (ucmsg != null)
			{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = ucmsg;
				// Message.obtain copies the built message, so the handler receives what 1 with the
				// text as obj after 20 ms.
				owner.handler.sendMessageDelayed(Message.obtain(msg), 20);
			}

		}
		else if (intent.getAction().equals("com.lanlevio.send_file"))
		{
			owner.getActivity().runOnUiThread(new NoopRunnable(this));
		}
		else if (intent.getAction().equals("com.yzxproject.end_failed"))
		{
			// 发送文件失败
			owner.getActivity().runOnUiThread(new CallFailedRunnable(this, intent));
		}
		else if (intent.getAction().equals("com.lanlevio.dial.state"))
		{
			// 与服务器连接断开时
			int state = intent.getIntExtra("state", 0);
			// The state is looked up by its decimal string, so 300213 becomes the key "300213". An
			// unmapped state yields null text.
			Toast.makeText(owner.getActivity(), AppConstants.getErrorMessages().get(state + ""),
					Toast.LENGTH_SHORT).show();
			// For these three states, the call-in-progress flag is cleared before the activity
			// finishes.
			if (state == 300213 || state == 300225 || state == 300226)
			{
				SessionStore.setCallInProgress(owner.getActivity(), false);
				owner.getActivity().finish();
			}
		}
		else if (intent.getAction().equals("com.lanlevio.answer"))
		{
			UCSCall.stopCallRinging();
			UCSCall.setSpeakerphone(true);
			UCSCall.setMicMute(false);
			Toast.makeText(owner.getActivity(), "已接通", Toast.LENGTH_SHORT).show();
		}
	}
}

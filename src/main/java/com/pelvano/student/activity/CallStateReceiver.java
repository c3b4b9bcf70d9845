/*
 * Reacts to the broadcasts CallFragment registers for and reports on the fragment's activity
 * through toasts, call controls or finishing the screen. Message broadcasts are passed to the
 * fragment's CallMessageHandler instead of being handled here.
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

class CallStateReceiver extends BroadcastReceiver {

    final CallFragment owner;

    CallStateReceiver(CallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast of any action first closes the fragment's progress dialog, including the
        // callback and call_time actions that need no further step.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        if (intent.getAction().equals(CallFragment.ACTION_RESET_LIST)) {
            String ret = intent.getStringExtra("ucmsg");
            Log.d("uc", "msg onReceive msg:" + ret);

            if (ret != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ret;

                // A null "ucmsg" is dropped. Otherwise a copy of the message is delivered to the
                // handler 20 ms later, with what 1 and the JSON text as obj.
                owner.handler.sendMessageDelayed(Message.obtain(msg), 20);
            }

        } else if (intent.getAction().equals("com.lanlevio.send_file")) {
            owner.getActivity().runOnUiThread(new NoOpRunnable(this));
        } else if (intent.getAction().equals(CallFragment.ACTION_END_FAILED)) {
            owner.getActivity().runOnUiThread(new CallEndFailedRunnable(this, intent));
        } else if (intent.getAction().equals("com.lanlevio.dial.state")) {
            // A missing state reads as 0. The toast text is looked up by the code as a string, and
            // only the three codes below also clear the call flag and close the activity.
            final int rsCode = intent.getIntExtra("state", 0);
            Toast.makeText(owner.getActivity(), AppConstants.getErrorMessages().get(rsCode + ""), Toast.LENGTH_SHORT).show();
            if (rsCode == 300213 ||
                    rsCode == 300225 ||
                    rsCode == 300226) {
                SessionStore.setCallInProgress(owner.getActivity(), false);
                owner.getActivity().finish();
            }
        } else if (intent.getAction().equals("com.lanlevio.answer")) {
            // On answer, ringing stops, the speakerphone turns on and the microphone is unmuted
            // before the connected toast is shown.
            UCSCall.stopCallRinging();
            UCSCall.setSpeakerphone(true);
            UCSCall.setMicMute(false);
            Toast.makeText(owner.getActivity(), "已接通", Toast.LENGTH_SHORT).show();
        }
    }
}

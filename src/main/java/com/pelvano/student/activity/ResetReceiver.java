package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.api.UCSCall;
import com.pelvano.log.core.Logger;

/**
 * The room's receiver: an incoming call ("CALLOK" from the connection service) opens the answer
 * dialog; a headset plugged in turns the speakerphone off, unplugged turns it back on.
 */
class ResetReceiver extends BroadcastReceiver {
    final TestBlackboardActivity activity;

    ResetReceiver(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so headset intents never reach the "type" test.
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            // state 0 means unplugged, so the speaker goes on; a missing extra also counts as 0.
            TestBlackboardActivity.isSpeakerphoneOn = intent.getIntExtra("state", 0) == 0;
            UCSCall.setSpeakerphone(TestBlackboardActivity.isSpeakerphoneOn);
        } else if ("CALLOK".equals(intent.getStringExtra("type"))) {
            activity.postMessage(1005, "");
        } else {
            // Any other broadcast is only logged.
            Logger.logInfo(activity.logTag, "ucmsg: " + intent.getStringExtra("ucmsg"));
        }
    }
}

/*
 * Forwards call-state callbacks from the calling library to the rest of the app as broadcasts sent
 * through the shared ConnectionService, and it drives that service's call timer. Answering a call
 * starts the per-second timer. Hanging up stops ringing, reports the end reason through
 * broadcastDialState and stops the timer, so onAnswer and onHangUp bracket each timed call. Dial
 * failures use the same reason mapping but leave the timer alone.
 */
package com.pelvano.student.connection;

import android.content.Intent;

import com.pelvano.log.core.Logger;
import com.lanlevio.api.UCSCall;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.UcsReason;

/**
 * 电话状态
 */
class CallStateHandler implements CallStateListener {
    /**
     * Every callback here sends its broadcasts through this service, and the service also owns the
     * call timer.
     */
    final ConnectionService service;

    CallStateHandler(final ConnectionService svc) {
        this.service = svc;
    }

    @Override
    public void onIncomingCall(String callId, String callType, String callerNumber) {

        Logger.logInfo("ConnectionService", "接到电话  onIncomingCall  callId:" + callId + " ；callType:"
                + callType + " ；callerNumber:" + callerNumber);
        // Uses the same action as incoming file messages in MessageHandler; type CALLOK lets
        // receivers tell a call from a file.
        Intent intent = new Intent(
                "com.yzxproject.resetList_file");
        intent.putExtra("ucmsg", "ucmsg");
        intent.putExtra("msg", "ucmsg");
        intent.putExtra("type", "CALLOK");
        service.sendBroadcast(intent);
    }

    @Override
    public void onHangUp(String callId, UcsReason reason) {

        // Ringing is stopped first, so it ends even when the reason mapping sends nothing for this
        // code.
        UCSCall.stopCallRinging();
        Logger.logInfo("ConnectionService",
                "结束通话onHangUp CURRENT_ID:" + callId
                        + "          SERVICE:" + reason.getReason());
        // A code with no case in broadcastDialState produces no broadcast, but the timer below is
        // still stopped.
        service.broadcastDialState(reason);
        service.stopTimer();
    }

    @Override
    public void onDialFailed(String callId, UcsReason reason) {

        Logger.logInfo("ConnectionService",
                "onDialFailed CURRENT_ID:" + callId + "          SERVICE:"
                        + reason.getReason());
        service.broadcastDialState(reason);
    }

    @Override
    public void onCallBackSuccess() {
        Logger.logDebug("ConnectionService", "回拨请求成功 ... ");
        service.sendBroadcast(new Intent("com.lanlevio.callback"));
    }

    @Override
    public void onAnswer(String callId) {
        Logger.logInfo("ConnectionService", "onAnswer CURRENT_ID:" + callId);
        service.sendBroadcast(new Intent("com.lanlevio.answer"));
        // startTimer resets the counters to zero, so each answered call counts from 00:00.
        service.startTimer();
    }

    @Override
    public void onAlerting(String callId) {
        Logger.logInfo("ConnectionService", "onAlerting CURRENT_ID:" + callId);
        // Sends the fixed state code 300247 on the same action that broadcastDialState uses, so
        // one receiver sees both alerting and end states.
        service.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300247));
    }

}

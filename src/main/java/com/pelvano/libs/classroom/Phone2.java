package com.pelvano.libs.classroom;

import com.lanlevio.api.UCSCall;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.pelvano.libs.event.ListenerList;

/**
 * The lesson's voice line over the IM SDK: a call that reaches this client is answered and told
 * to {@link #incomingCall}.
 */
public class Phone2 implements CallStateListener {
    public final ListenerList<CallEvent> incomingCall = new ListenerList<CallEvent>();

    @Override
    public void onIncomingCall(String callId, String callType, String callerNumber) {
        // Every incoming call is answered at once, with no check of the caller. Listeners hear of
        // it only after answering.
        UCSCall.answer(callId);
        incomingCall.notifyListeners(this, new CallEvent(callId, callerNumber));
    }

    /**
     * The other call states are ignored.
     */
    @Override
    public void onHangUp(String callId, UcsReason reason) {
    }

    @Override
    public void onDialFailed(String callId, UcsReason reason) {
    }

    @Override
    public void onCallBackSuccess() {
    }

    @Override
    public void onAnswer(String callId) {
    }

    @Override
    public void onAlerting(String callId) {
    }
}

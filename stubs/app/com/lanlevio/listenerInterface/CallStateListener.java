/* Stand-in for the IM/VoIP SDK's call state listener (SDK not served). */
package com.lanlevio.listenerInterface;

public interface CallStateListener {
    void onIncomingCall(String callId, String callType, String callerNumber);

    void onHangUp(String callId, UcsReason reason);

    void onDialFailed(String callId, UcsReason reason);

    void onCallBackSuccess();

    void onAnswer(String callId);

    void onAlerting(String callId);
}

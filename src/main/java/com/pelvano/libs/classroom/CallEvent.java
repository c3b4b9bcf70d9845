package com.pelvano.libs.classroom;

/**
 * A voice call that reached this client.
 */
public class CallEvent {
    /**
     * Both values are as the SDK reported them for the call.
     */
    public final String callId;
    public final String callerNumber;

    public CallEvent(String callId, String callerNumber) {
        this.callId = callId;
        this.callerNumber = callerNumber;
    }
}

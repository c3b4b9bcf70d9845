/* Stand-in for the IM/VoIP SDK's intent actions between its API and its controller service (SDK not served). */
package com.lanlevio.tcp.packet;

public final class PacketDfineAction {
    private static final String PREFIX = "com.lanlevio.sdk.intent.";
    public static final String INTENT_ACTION_LOGIN = PREFIX + "LOGIN";
    public static final String INTENT_ACTION_CS = PREFIX + "CS";
    public static final String INTENT_ACTION_DIAL = PREFIX + "DIAL";
    public static final String INTENT_ACTION_HANDUP = PREFIX + "HANDUP";
    public static final String INTENT_ACTION_ANSWER = PREFIX + "ANSWER";
    public static final String INTENT_ACTION_DTMF = PREFIX + "DTMF";
    public static final String INTENT_ACTION_CONNECT = PREFIX + "CONNECT";
    public static final String INTENT_ACTION_SEND_MESSAGE = PREFIX + "SEND_MESSAGE";
    public static final String INTENT_ACTION_MIC_MUTE = PREFIX + "MIC_MUTE";
    public static final String INTENT_ACTION_QUERY_STATE = PREFIX + "QUERY_STATE";
    public static final String INTENT_ACTION_LOG = PREFIX + "LOG";

    private static final String[] ALL = {INTENT_ACTION_LOGIN, INTENT_ACTION_CS, INTENT_ACTION_DIAL, INTENT_ACTION_HANDUP,
            INTENT_ACTION_ANSWER, INTENT_ACTION_DTMF, INTENT_ACTION_CONNECT, INTENT_ACTION_SEND_MESSAGE,
            INTENT_ACTION_MIC_MUTE, INTENT_ACTION_QUERY_STATE, INTENT_ACTION_LOG};

    public static String[] all() {
        return ALL.clone();
    }

    private PacketDfineAction() {
    }
}

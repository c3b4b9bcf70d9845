/*
 * Stand-in for the IM/VoIP SDK's handler of the packets that the cloud routes to this client (SDK not served):
 * messages, call signalling, user states and being logged in elsewhere.
 */
package com.lanlevio.tcp;

import com.lanlevio.api.UCSCall;
import com.lanlevio.config.AccountPrefs;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.MessageListenerRegistry;
import com.lanlevio.tcp.packet.UcsMessage;
import com.lanlevio.tcp.packet.UcsStatus;
import com.lanlevio.tools.CustomLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TcpMessageHandler {
    public static volatile String currentCallId;

    static void handle(JSONObject p) {
        String op = p.optString("op");
        String callId = p.optString("callId");
        if ("msg".equals(op)) {
            UcsMessage message = UcsMessage.fromJSON(p);
            if (MessageListenerRegistry.acceptsType(p.optInt("type"))) {
                for (MessageListener l : MessageListenerRegistry.getMessageListeners()) {
                    l.onReceiveUcsMessage(new UcsReason(0), message);
                }
            }
        } else if ("incoming".equals(op)) {
            currentCallId = callId;
            UCSCall.startCallRinging();
            for (CallStateListener l : UCSCall.getCallStateListener()) {
                l.onIncomingCall(callId, p.optString("callType"), p.optString("caller"));
            }
        } else if ("alerting".equals(op)) {
            for (CallStateListener l : UCSCall.getCallStateListener()) {
                l.onAlerting(callId);
            }
        } else if ("answer".equals(op)) {
            for (CallStateListener l : UCSCall.getCallStateListener()) {
                l.onAnswer(callId);
            }
        } else if ("hangup".equals(op)) {
            TcpReset.clearCache();
            for (CallStateListener l : UCSCall.getCallStateListener()) {
                l.onHangUp(callId, new UcsReason(p.optInt("reason")));
            }
        } else if ("kick".equals(op)) {
            TcpReset.reset();
            AccountPrefs.setSession("");
            for (ConnectionListener l : TcpSocketManager.getConnectionListeners()) {
                l.onConnectionFailed(new UcsReason(p.optInt("reason")).setMsg(p.optString("msg")));
            }
        } else {
            CustomLog.v("packet not handled: " + p);
        }
    }

    /** Asks the cloud for the state of users (uids separated by commas); the listeners get the answer. */
    public static void queryUserState(final int type, final String uids) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = TcpSocketManager.send(PacketBuilder.getInstance().build("state").put("type", type).put("uids", uids));
                    if (reply == null || reply.optInt("result", -1) != 0) return;
                    JSONArray users = reply.getJSONArray("users");
                    ArrayList<UcsStatus> list = new ArrayList<UcsStatus>();
                    for (int i = 0; i < users.length(); i++) list.add(new UcsStatus(users.getJSONObject(i)));
                    for (MessageListener l : MessageListenerRegistry.getMessageListeners()) {
                        l.onUserState(list);
                    }
                } catch (Exception e) {
                    CustomLog.v("user state: " + e);
                }
            }
        }).start();
    }

    private TcpMessageHandler() {
    }
}

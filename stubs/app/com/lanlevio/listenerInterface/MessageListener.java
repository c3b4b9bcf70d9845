/* Stand-in for the IM/VoIP SDK's message listener (SDK not served). */
package com.lanlevio.listenerInterface;

import com.lanlevio.tcp.packet.UcsMessage;

import java.util.ArrayList;

public interface MessageListener {
    void onReceiveUcsMessage(UcsReason reason, UcsMessage message);

    void onSendUcsMessage(UcsReason reason, UcsMessage message);

    void onSendFileProgress(int progress);

    void onDownloadAttachedProgress(String instanceId, String url, int current, int total);

    void onUserState(ArrayList users);
}

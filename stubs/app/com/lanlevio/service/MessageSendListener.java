/* Stand-in for the IM/VoIP SDK's listener of one message's sending (SDK not served). */
package com.lanlevio.service;

import com.lanlevio.listenerInterface.UcsReason;

public interface MessageSendListener {
    void onSendResult(UcsReason reason);
}

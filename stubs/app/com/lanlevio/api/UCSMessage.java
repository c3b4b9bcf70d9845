/* Stand-in for the IM/VoIP SDK's message API (SDK not served). */
package com.lanlevio.api;

import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.tcp.packet.MessageListenerRegistry;

public final class UCSMessage {
    public static void addMessageListener(MessageListener listener) {
        MessageListenerRegistry.addMessageListener(listener);
    }

    /** Lets messages of an application-defined type through to the listeners. */
    public static void addMessageType(int type) {
        MessageListenerRegistry.addMessageType(type);
    }

    private UCSMessage() {
    }
}

/* Stand-in for the IM/VoIP SDK's registry of message listeners and accepted message types (SDK not served). */
package com.lanlevio.tcp.packet;

import com.lanlevio.listenerInterface.MessageListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MessageListenerRegistry {
    private static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    /** 1-5: the SDK's own types (text, image, voice, video, location); others once registered. */
    private static final Set<Integer> types = new CopyOnWriteArraySet<Integer>(java.util.Arrays.asList(1, 2, 3, 4, 5));

    public static List<MessageListener> getMessageListeners() {
        return listeners;
    }

    public static void addMessageListener(MessageListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public static void addMessageType(int type) {
        types.add(type);
    }

    public static boolean acceptsType(int type) {
        return types.contains(type);
    }

    private MessageListenerRegistry() {
    }
}

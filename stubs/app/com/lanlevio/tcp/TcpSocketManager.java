/* Stand-in for the IM/VoIP SDK's connection to its cloud (SDK not served). */
package com.lanlevio.tcp;

import com.lanlevio.listenerInterface.ConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TcpSocketManager {
    private static final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    public static void addConnectionListener(ConnectionListener l) {
        if (!connectionListeners.contains(l)) connectionListeners.add(l);
    }

    public static List<ConnectionListener> getConnectionListeners() {
        return connectionListeners;
    }

    private TcpSocketManager() {
    }
}

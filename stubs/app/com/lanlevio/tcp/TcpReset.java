/* Stand-in for the IM/VoIP SDK's connection reset (SDK not served). */
package com.lanlevio.tcp;

public final class TcpReset {
    /** Stops the heartbeat and closes the connection. */
    public static void reset() {
        TcpHeartbeat.stop();
        if (TcpSocketManager.isConnected()) TcpSocketManager.close();
    }

    /** Forgets the call in progress. */
    public static void clearCache() {
        TcpMessageHandler.currentCallId = null;
    }

    private TcpReset() {
    }
}

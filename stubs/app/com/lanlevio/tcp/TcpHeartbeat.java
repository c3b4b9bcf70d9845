/*
 * Stand-in for the IM/VoIP SDK's heartbeat (SDK not served): one thread that opens the connection and keeps
 * polling it, handing each packet to TcpMessageHandler; after a network error it waits and tries again.
 */
package com.lanlevio.tcp;

import com.lanlevio.tools.CustomLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TcpHeartbeat {
    private static volatile Thread thread;

    public static synchronized void start() {
        if (thread != null) return;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(Thread.currentThread());
            }
        }, "ucs-heartbeat");
        thread.start();
    }

    public static synchronized void stop() {
        thread = null;
    }

    public static boolean isRunning() {
        return thread != null;
    }

    static void loop(Thread self) {
        while (thread == self) {
            try {
                if (!TcpSocketManager.isConnected()) {
                    if (!TcpSocketManager.connect()) return;
                    continue;
                }
                JSONObject reply = TcpSocketManager.poll();
                if (thread != self) return;
                if (reply == null || reply.optInt("result", -1) != 0) {
                    TcpSocketManager.connectionId = null;
                    continue;
                }
                JSONArray packets = reply.getJSONArray("packets");
                for (int i = 0; i < packets.length(); i++) {
                    TcpMessageHandler.handle(packets.getJSONObject(i));
                }
            } catch (Exception e) {
                CustomLog.v("heartbeat: " + e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private TcpHeartbeat() {
    }
}

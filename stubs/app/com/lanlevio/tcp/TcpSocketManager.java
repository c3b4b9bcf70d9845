/*
 * Stand-in for the IM/VoIP SDK's connection to its cloud (SDK not served). The stand-in cloud keeps the
 * connection over HTTP: connect opens it with the login packet, send posts a packet and returns the reply,
 * TcpHeartbeat polls it for the packets the cloud routes to this client.
 */
package com.lanlevio.tcp;

import android.content.Intent;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.http.HttpClient2;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.tcp.packet.PacketDfineAction;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TcpSocketManager {
    private static final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private static JSONObject loginPacket;
    static volatile String connectionId;

    public static void addConnectionListener(ConnectionListener l) {
        if (!connectionListeners.contains(l)) connectionListeners.add(l);
    }

    public static List<ConnectionListener> getConnectionListeners() {
        return connectionListeners;
    }

    public static void setLoginPacket(JSONObject packet) {
        loginPacket = packet;
    }

    public static boolean isConnected() {
        return connectionId != null;
    }

    static String base() {
        List<String> servers = AccountPrefs.getServerAddresses();
        if (AccountPrefs.getHost().length() > 0 && AccountPrefs.getPort().length() > 0) {
            return "http://" + AccountPrefs.getHost() + ":" + AccountPrefs.getPort() + "/ucs";
        }
        return servers.isEmpty() ? HttpApi.BASE : "http://" + servers.get(0) + "/ucs";
    }

    /** Opens the connection; a session the cloud no longer knows makes the SDK log in again. */
    static boolean connect() throws IOException, JSONException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("packet", String.valueOf(loginPacket));
        JSONObject reply = HttpClient2.post(base() + "/tcp/connect", AccountPrefs.getSession(), form);
        if (reply == null || reply.optInt("result", -1) != 0) {
            AccountPrefs.setSession("");
            TcpHeartbeat.stop();
            AccountPrefs.getContext().sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_LOGIN)
                    .setPackage(AccountPrefs.getContext().getPackageName()));
            return false;
        }
        connectionId = reply.getString("cid");
        for (ConnectionListener l : connectionListeners) {
            l.onConnectionSuccessful();
        }
        return true;
    }

    /** Sends a packet on the open connection; null when there is none. */
    public static JSONObject send(JSONObject packet) throws IOException, JSONException {
        String cid = connectionId;
        if (cid == null) return null;
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("cid", cid);
        form.put("packet", packet.toString());
        return HttpClient2.post(base() + "/tcp/send", AccountPrefs.getSession(), form);
    }

    static JSONObject poll() throws IOException, JSONException {
        return HttpClient2.requestJson(base() + "/tcp/poll?cid=" + connectionId, AccountPrefs.getSession());
    }

    static void close() {
        try {
            send(PacketBuilder.getInstance().build("close"));
        } catch (Exception e) {
            // the cloud drops the connection by itself when it is gone
        }
        connectionId = null;
    }

    private TcpSocketManager() {
    }
}

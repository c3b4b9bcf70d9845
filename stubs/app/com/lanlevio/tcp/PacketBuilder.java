/* Stand-in for the IM/VoIP SDK's packet builder (SDK not served): packets are JSON objects with an "op". */
package com.lanlevio.tcp;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacketBuilder {
    private static final PacketBuilder instance = new PacketBuilder();

    public static PacketBuilder getInstance() {
        return instance;
    }

    public JSONObject build(String op) {
        try {
            return new JSONObject().put("op", op);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The packet that opens the connection: whose it is, by client id or by token. */
    public JSONObject buildLoginPacket(AccountInfo account) {
        try {
            return build("login").put("clientId", account.getClientId()).put("token", account.getAccountToken());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private PacketBuilder() {
    }
}

/* Stand-in for the IM/VoIP SDK's user state entry (SDK not served). */
package com.lanlevio.tcp.packet;

import org.json.JSONObject;

public class UcsStatus {
    private final String uid;
    private final int netmode;
    private final String pv;
    private final boolean online;

    public UcsStatus(JSONObject o) {
        uid = o.optString("uid");
        netmode = o.optInt("netmode");
        pv = o.optString("pv");
        online = o.optBoolean("online");
    }

    public String getUid() {
        return uid;
    }

    public int getNetmode() {
        return netmode;
    }

    public String getPv() {
        return pv;
    }

    public boolean isOnline() {
        return online;
    }
}

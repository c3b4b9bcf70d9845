/* Stand-in for the IM/VoIP SDK's message: type, text (or file URL), sender and addressee (SDK not served). */
package com.lanlevio.tcp.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class UcsMessage {
    private final int type;
    private final String msg;
    private final String fromuid;
    private final String touid;

    public UcsMessage(int type, String msg, String fromuid, String touid) {
        this.type = type;
        this.msg = msg;
        this.fromuid = fromuid;
        this.touid = touid;
    }

    public static UcsMessage fromJSON(JSONObject o) {
        return new UcsMessage(o.optInt("type"), o.optString("msg"), o.optString("fromuid"), o.optString("touid"));
    }

    public String getMsg() {
        return msg;
    }

    public String getFormuid() {
        return fromuid;
    }

    public String toJSON() {
        try {
            return new JSONObject().put("type", type).put("msg", msg).put("fromuid", fromuid).put("touid", touid).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

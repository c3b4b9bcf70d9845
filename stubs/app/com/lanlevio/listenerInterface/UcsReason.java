/* Stand-in for the IM/VoIP SDK's result reason: a code (0 = success) and a message (SDK not served). */
package com.lanlevio.listenerInterface;

public class UcsReason {
    private int reason;
    private String msg = "";

    public UcsReason() {
    }

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    public UcsReason setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public UcsReason setMsg(String msg) {
        this.msg = msg == null ? "" : msg;
        return this;
    }

    @Override
    public String toString() {
        return "UcsReason[" + reason + "," + msg + "]";
    }
}

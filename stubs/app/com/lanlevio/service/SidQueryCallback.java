/* Stand-in for the IM/VoIP SDK's connection server query reply handler (SDK not served): opens the connection. */
package com.lanlevio.service;

import com.lanlevio.listenerInterface.HttpCallback;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.TcpHeartbeat;

import org.json.JSONObject;

class SidQueryCallback implements HttpCallback {
    @Override
    public void onSuccess() {
        TcpHeartbeat.start();
    }

    @Override
    public void onFailure(JSONObject json, Exception e) {
        LoginCallback.fail(new UcsReason(300208).setMsg("no connection server"));
    }

    @Override
    public void onError(JSONObject json, Exception e) {
        LoginCallback.fail(new UcsReason(300201).setMsg(String.valueOf(e)));
    }
}

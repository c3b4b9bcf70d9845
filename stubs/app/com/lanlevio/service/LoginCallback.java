/* Stand-in for the IM/VoIP SDK's login reply handler (SDK not served): logged in, it asks for the connection servers. */
package com.lanlevio.service;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.HttpCallback;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.TcpSocketManager;

import org.json.JSONObject;

class LoginCallback implements HttpCallback {
    /** The SDK's callers pass null: the callback needs nothing from them. */
    LoginCallback(Object unused) {
    }

    @Override
    public void onSuccess() {
        HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
    }

    @Override
    public void onFailure(JSONObject json, Exception e) {
        fail(new UcsReason(300206).setMsg(json == null ? "" : json.optString("reason")));
    }

    @Override
    public void onError(JSONObject json, Exception e) {
        fail(new UcsReason(300201).setMsg(String.valueOf(e)));
    }

    static void fail(UcsReason reason) {
        for (ConnectionListener l : TcpSocketManager.getConnectionListeners()) {
            l.onConnectionFailed(reason);
        }
    }
}

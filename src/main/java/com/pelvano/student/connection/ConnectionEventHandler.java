/*
 * Reports login results from the library as a tcp_login_response broadcast: result 1 with the
 * reason code on failure, result 0 on success. Two specific failure codes also open a login dialog
 * activity. On success the service's pendingAccount is stored as the client id.
 */
package com.pelvano.student.connection;

import android.content.Intent;

import com.pelvano.log.core.Logger;
import com.pelvano.student.activity.TestTerminalLoginDialogActivity;
import com.pelvano.student.util2.SessionStore;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;

/**
 * 连接状态
 */
class ConnectionEventHandler implements ConnectionListener {

    final ConnectionService service;

    ConnectionEventHandler(final ConnectionService svc) {
        this.service = svc;
    }

    @Override
    public void onConnectionFailed(UcsReason reason) {
        Logger.logInfo("ConnectionService", "CONNECTION_FAILED:" + reason.getReason());
        // The detail text is logged as a second line only when the library supplies a non-empty
        // one.
        if (reason.getMsg().length() > 0) {
            Logger.logInfo("ConnectionService", "CONNECTION_FAILED:" + reason.getMsg());
        }

        service.sendBroadcast(new Intent("com.lanlevio.tcp_login_response").putExtra("result", 1).putExtra("reason", reason.getReason()));

        // Only these two reason codes open the dialog; any other failure stops at the broadcast.
        if (reason.getReason() == 300505 || reason.getReason() == 300207) {
            // FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to launch
            // into.
            service.startActivity(new Intent(service, TestTerminalLoginDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onConnectionSuccessful() {
        service.sendBroadcast(new Intent("com.lanlevio.tcp_login_response").putExtra("result", 0));
        Logger.logInfo("ConnectionService", "CONNECTION_SUCCESS ... ");

        // If pendingAccount is null or empty, the stored client id is left as it was.
        if (service.pendingAccount != null && service.pendingAccount.length() > 0) {
            SessionStore.setClientId(service, service.pendingAccount);
        }
    }

}

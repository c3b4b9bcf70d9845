/*
 * Handles two service broadcasts. For login, it reads the IM account kept on the application,
 * records the connect arguments on the service, and starts a background connect. For dial, it
 * places a call through UCSCall.
 */
package com.pelvano.student.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.api.UCSCall;
import com.pelvano.student.MainApplication;

/**
 * 登录云通讯(用登录时保存的云通讯账号)和拨打电话
 */
class DialStateReceiver extends BroadcastReceiver {
    final ConnectionService service;

    DialStateReceiver(final ConnectionService svc) {
        this.service = svc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanlevio.login".equals(intent.getAction())) {
            MainApplication app = (MainApplication) service.getApplication();
            // The pending values are stored on the service before the connect starts, and the
            // package name serves as the app id.
            service.pendingAppId = service.getPackageName();
            service.pendingAccount = app.getUcClientNumber();
            service.pendingPassword = app.getUcClientPwd();
            service.pendingServer = intent.getStringExtra("server");
            // A null or empty "server" extra picks the simple connect, which drops the token,
            // server and port extras.
            if (service.pendingServer != null && service.pendingServer.length() > 0) {
                service.connectInBackground(service.pendingAppId, service.pendingAccount, service.pendingPassword,
                        intent.getStringExtra("token"), service.pendingServer, intent.getStringExtra("port"));
            } else {
                service.connectSimpleInBackground(service.pendingAppId, service.pendingAccount, service.pendingPassword);
            }
        } else if ("com.lanlevio.dial".equals(intent.getAction())) {
            // A missing "type" extra falls back to UCSCall.MODEL_FREE; a missing "phone" extra
            // passes null.
            UCSCall.dial(service, intent.getIntExtra("type", UCSCall.MODEL_FREE), intent.getStringExtra("phone"));
        }
    }
}

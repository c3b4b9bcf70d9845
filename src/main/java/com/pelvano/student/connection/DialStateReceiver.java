package com.pelvano.student.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.api.UCSCall;

/**
 * 登录云通讯和拨打电话
 */
class DialStateReceiver extends BroadcastReceiver {
    final ConnectionService service;

    DialStateReceiver(final ConnectionService svc) {
        this.service = svc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanlevio.login".equals(intent.getAction())) {
            service.pendingAppId = intent.getStringExtra("appId");
            service.pendingAccount = intent.getStringExtra("account");
            service.pendingPassword = intent.getStringExtra("password");
            service.pendingServer = intent.getStringExtra("server");
            if (service.pendingServer != null && service.pendingServer.length() > 0) {
                service.connectInBackground(service.pendingAppId, service.pendingAccount, service.pendingPassword,
                        intent.getStringExtra("token"), service.pendingServer, intent.getStringExtra("port"));
            } else {
                service.connectSimpleInBackground(service.pendingAppId, service.pendingAccount, service.pendingPassword);
            }
        } else if ("com.lanlevio.dial".equals(intent.getAction())) {
            UCSCall.dial(service, intent.getIntExtra("type", UCSCall.MODEL_FREE), intent.getStringExtra("phone"));
        }
    }
}

/*
 * Stand-in for the IM/VoIP SDK's service API (SDK not served): init starts the SDK's controller service,
 * connect hands the account to it by broadcast (type 0: client login, type 1: token login).
 */
package com.lanlevio.api;

import android.content.Context;
import android.content.Intent;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.service.ConnectionControllerService;
import com.lanlevio.tcp.TcpReset;
import com.lanlevio.tcp.TcpSocketManager;
import com.lanlevio.tcp.packet.MessageListenerRegistry;
import com.lanlevio.tcp.packet.PacketDfineAction;

public final class UCSService {
    static Context context;

    public static void addConnectionListener(ConnectionListener listener) {
        TcpSocketManager.addConnectionListener(listener);
    }

    public static void init(Context ctx, boolean log) {
        context = ctx.getApplicationContext();
        AccountPrefs.init(context);
        AccountPrefs.applyLogSetting(log);
        context.startService(new Intent(context, ConnectionControllerService.class));
    }

    /** Closes the connection, forgets the listeners and stops the controller service. */
    public static void uninit(Context ctx) {
        TcpReset.reset();
        TcpSocketManager.getConnectionListeners().clear();
        UCSCall.getCallStateListener().clear();
        MessageListenerRegistry.getMessageListeners().clear();
        ctx.stopService(new Intent(ctx, ConnectionControllerService.class));
    }

    /** Client login at the given cloud host. */
    public static void connect(String accountSid, String clientId, String clientPwd, String accountToken, String host, String port) {
        send(new Intent(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 0).putExtra("accountSid", accountSid)
                .putExtra("clientId", clientId).putExtra("clientPwd", clientPwd).putExtra("accountToken", accountToken)
                .putExtra("host", host).putExtra("port", port));
    }

    /** Client login at the default cloud host; the application id stands as the account token. */
    public static void connect(String accountSid, String clientId, String clientPwd) {
        send(new Intent(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 0).putExtra("accountSid", accountSid)
                .putExtra("clientId", clientId).putExtra("clientPwd", clientPwd).putExtra("accountToken", accountSid));
    }

    /** Token login of the given account at the given cloud host. */
    public static void connect(String token, String accountSid, String host, String port) {
        AccountPrefs.setAccountSid(accountSid);
        send(new Intent(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 1).putExtra("sid_pwd", token)
               .putExtra("host", host).putExtra("port", port));
    }

    /** Token login at the default cloud host. */
    public static void connect(String token) {
        send(new Intent(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 1).putExtra("sid_pwd", token));
    }

    static void send(Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
        }
    }

    private UCSService() {
    }
}

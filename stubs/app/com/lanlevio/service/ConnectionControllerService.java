/*
 * Stand-in for the IM/VoIP SDK's controller service (SDK not served): registers the SDK's ControllerReceiver
 * and does what it asks (login, calls, messages) against the stand-in cloud.
 */
package com.lanlevio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.lanlevio.api.UCSCall;
import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.http.HttpClient2;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.AccountInfo;
import com.lanlevio.tcp.PacketBuilder;
import com.lanlevio.tcp.TcpHeartbeat;
import com.lanlevio.tcp.TcpMessageHandler;
import com.lanlevio.tcp.TcpReset;
import com.lanlevio.tcp.TcpSocketManager;
import com.lanlevio.tcp.packet.MessageListenerRegistry;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.tcp.packet.UcsMessage;
import com.lanlevio.tools.CustomLog;

import java.io.File;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionControllerService extends Service {
    static final long MAX_FILE = 100L * 1024 * 1024;
    public static MessageSendListener sendListener;
    final Object connectLock = new Object();
    private ControllerReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AccountPrefs.init(this);
        receiver = new ControllerReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        for (String action : PacketDfineAction.all()) filter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        TcpReset.reset();
        super.onDestroy();
    }

    static void connectFromIntent(ConnectionControllerService service, Intent intent) {
        AccountInfo account = new AccountInfo();
        account.setAccountSid(intent.getStringExtra("accountSid"));
        account.setAccountToken(intent.getStringExtra("accountToken"));
        account.setClientId(intent.getStringExtra("clientId"));
        account.setClientPwd(intent.getStringExtra("clientPwd"));
        account.setHost(intent.getStringExtra("host"));
        account.setPort(intent.getStringExtra("port"));
        new Thread(new LoginTask(service, account, false)).start();
    }

    void connect(String token, String host, String port) {
        new Thread(new ConnectTask(this, token, host, port)).start();
    }

    void onConnectivityChanged() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected() && AccountPrefs.getSession().length() > 0 && !TcpHeartbeat.isRunning()) {
            TcpHeartbeat.start();
        }
    }

    /** Sends a packet on its own thread; the reply's result (0 = done) goes to the given step. */
    private interface Reply {
        void on(int result, JSONObject reply) throws JSONException;
    }

    private static void send(final JSONObject packet, final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 300210;
                JSONObject json = null;
                try {
                    json = TcpSocketManager.send(packet);
                    if (json != null) result = json.optInt("result", 300221);
                } catch (Exception e) {
                    CustomLog.v("send: " + e);
                }
                try {
                    if (reply != null) reply.on(result, json);
                } catch (JSONException e) {
                    CustomLog.v("reply: " + e);
                }
            }
        }).start();
    }

    private static JSONObject packet(String op, String callId) throws JSONException {
        return PacketBuilder.getInstance().build(op).put("callId", callId == null || callId.length() == 0
                ? TcpMessageHandler.currentCallId : callId);
    }

    void dial(int model, String calledNumber, Intent intent) {
        if (model == UCSCall.MODEL_CALLBACK) {
            new Thread(new CallBackTask(this, HttpApi.callBackUrl(calledNumber))).start();
            return;
        }
        try {
            send(PacketBuilder.getInstance().build("dial").put("callee", calledNumber).put("model", model), new Reply() {
                @Override
                public void on(int result, JSONObject reply) throws JSONException {
                    if (result == 0) {
                        TcpMessageHandler.currentCallId = reply.getString("callId");
                    } else {
                        for (CallStateListener l : UCSCall.getCallStateListener()) {
                            l.onDialFailed("", new UcsReason(result));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void answer(String callId) {
        try {
            send(packet("answer", callId), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void hangUp(String callId) {
        try {
            send(packet("hangup", callId), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void sendDTMF(char digit) {
        try {
            send(packet("dtmf", null).put("digit", String.valueOf(digit)), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void notifyCallBackFailed(UcsReason reason) {
        for (CallStateListener l : UCSCall.getCallStateListener()) {
            l.onDialFailed("", reason);
        }
    }

    private static void sendFailed(UcsReason reason, MessageSendListener listener) {
        for (MessageListener l : MessageListenerRegistry.getMessageListeners()) {
            l.onSendUcsMessage(reason, null);
        }
        if (listener != null) listener.onSendResult(reason);
    }

    void sendUcsMessage(final String toUid, final String msg, final int type, String fileName, final MessageSendListener listener) {
        if (toUid == null || toUid.length() == 0 || toUid.length() > 32) {
            sendFailed(new UcsReason(300231), listener);
        } else if (!toUid.matches("\\d+")) {
            sendFailed(new UcsReason(300232), listener);
        } else if (!MessageListenerRegistry.acceptsType(type)) {
            sendFailed(new UcsReason(300244), listener);
        } else {
            try {
                JSONObject p = PacketBuilder.getInstance().build("msg").put("type", type).put("msg", msg).put("touid", toUid);
                if (fileName != null) p.put("fileName", fileName);
                send(p, new Reply() {
                    @Override
                    public void on(int result, JSONObject reply) {
                        if (result != 0) {
                            sendFailed(new UcsReason(result), listener);
                            return;
                        }
                        UcsMessage message = new UcsMessage(type, msg, AccountPrefs.getClientId(), toUid);
                        for (MessageListener l : MessageListenerRegistry.getMessageListeners()) {
                            l.onSendUcsMessage(new UcsReason(0), message);
                        }
                        if (listener != null) listener.onSendResult(new UcsReason(0));
                    }
                });
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Uploads the file (logging in again first when the session is gone), then sends its address as the message. */
    static void sendFileMessage(ConnectionControllerService service, String toUid, String path, int type) {
        File file = new File(path);
        if (!file.isFile()) {
            sendFailed(new UcsReason(300245), null);
        } else if (file.length() > MAX_FILE) {
            sendFailed(new UcsReason(300227), null);
        } else if (AccountPrefs.getSession().length() == 0) {
            if (AccountPrefs.getLoginType() == 0) {
                HttpApi.login(AccountPrefs.getAccountSid(), AccountPrefs.getToken(), AccountPrefs.getClientId(),
                        AccountPrefs.getClientPwd(), new ReconnectCallback(service, toUid, path, type));
            } else {
                HttpApi.loginByToken(AccountPrefs.getToken(), new ReconnectFallbackCallback(service, toUid, path, type));
            }
        } else {
            try {
                JSONObject reply = HttpClient2.upload(HttpApi.BASE + "/upload?name=" + file.getName(), file, AccountPrefs.getSession());
                service.sendUcsMessage(toUid, reply.getString("url"), type, file.getName(), null);
            } catch (SocketTimeoutException e) {
                sendFailed(new UcsReason(300228), null);
            } catch (Exception e) {
                sendFailed(new UcsReason(300229).setMsg(String.valueOf(e)), null);
            }
        }
    }
}

/*
 * Android service that owns the calling library's session. On creation it registers connection,
 * call and message listeners, initialises the library, enables message types 10 and 20, and
 * listens for login and dial actions. The listener classes in this package call back into it to
 * send broadcasts, read pendingAccount, and start or stop the call timer. The timer's hours,
 * minutes and seconds fields are shared with CallTimerTask. Login runs on a new thread through
 * ConnectTask or SimpleConnectTask, and destroying the service releases the library and ends the
 * whole process.
 */
package com.pelvano.student.connection;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;

import com.pelvano.log.core.Logger;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSMessage;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;

import java.util.Timer;

/**
 * 通话服务
 */
public class ConnectionService extends Service {

    private final String logTag = "ConnectionService";
    /**
     * Field initialisers run during construction, before onCreate, so this receiver and the three
     * listeners declared further down already exist when they are registered.
     */
    private BroadcastReceiver dialStateReceiver = new DialStateReceiver(this);

    /**
     * ConnectionEventHandler reads pendingAccount after a successful login to store it as the
     * client id.
     */
    String pendingAccount;
    String pendingAppId;
    String pendingServer;
    String pendingPassword;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is used only as a started service.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(logTag, "ConnectionService onCreate ... ");

        // The SDK string is parsed to an integer for the API 14 check. StrictMode then logs disk
        // and network work on the main thread and ends the process when an SQLite object is
        // leaked.
        if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }

        UCSService.addConnectionListener(connectionListener);
        UCSCall.addCallStateListener(callStateListener);
        UCSMessage.addMessageListener(messageListener);

        UCSService.init(this, true);

        // Types 10 and 20 are the two types that MessageHandler handles with their own branches.
        UCSMessage.addMessageType(10);
        UCSMessage.addMessageType(20);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanlevio.login");
        filter.addAction("com.lanlevio.dial");
        // From API 33 a receiver registered in code must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits the login and dial actions to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dialStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialStateReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        Logger.logInfo(logTag, " ConnectionService onDestroy ... ");
        // The receiver is unregistered and the library released before the process is killed.
        // Killing the process also ends the library's threads and any running call timer.
        unregisterReceiver(dialStateReceiver);
        UCSService.uninit(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    public void connectInBackground(String appId, String account, String password, String token, String server, String port) {
        // Each call starts a new thread. appId is passed as the alias, so an empty appId makes
        // ConnectTask use the shorter connect overload.
        new Thread(new ConnectTask(this, appId, account, password, token, server, port)).start();
    }

    public void connectSimpleInBackground(String appId, String account, String password) {
        new Thread(new SimpleConnectTask(this, appId, account, password)).start();
    }

    /**
     * Elapsed call time. CallTimerTask writes these on the timer's thread, and startTimer resets
     * them.
     */
    int seconds = 0;
    int minutes = 0;
    int hours = 0;
    private Timer callTimer = null;

    /**
     * The first tick runs at once with delay 0 and then every 1000 ms, so seconds reads 1 right
     * after the call is answered.
     */
    public void startTimer() {
        if (callTimer == null) {
            callTimer = new Timer();
        }

        seconds = 0;
        minutes = 0;
        hours = 0;

        callTimer.scheduleAtFixedRate(new CallTimerTask(this), 0, 1000);
    }

    public void stopTimer() {
        if (callTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // startTimer builds a new one.
            callTimer.cancel();
            callTimer = null;
        }
    }

    private ConnectionListener connectionListener = new ConnectionEventHandler(this);

    private CallStateListener callStateListener = new CallStateHandler(this);

    private MessageListener messageListener = new MessageHandler(this);

    /**
     * Maps a call-end or dial-failure reason to a dial.state broadcast. Most listed codes pass
     * through unchanged, but 300215 is sent as 300214 and 300224 as 300220. Codes from 300233 to
     * 300243 inclusive also pass through, and any other code sends nothing.
     */
    final void broadcastDialState(UcsReason reason) {
        switch (reason.getReason()) {

            case 300210:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300210));
                break;
            case 300211:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300211));
                break;
            case 300212:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300212));
                break;
            case 300213:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300213));
                break;
            case 300214:
            case 300215:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300214));
                break;
            case 300216:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300216));
                break;
            case 300217:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300217));
                break;
            case 300218:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300218));
                break;
            case 300219:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300219));
                break;
            case 300220:
            case 300224:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300220));
                break;
            case 300221:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300221));
                break;
            case 300222:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300222));
                break;
            case 300223:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300223));
                break;
            case 300225:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300225));
                break;
            case 300226:
                this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", 300226));
                break;
            default:
                if (reason.getReason() >= 300233
                        && reason.getReason() <= 300243) {
                    this.sendBroadcast(new Intent("com.lanlevio.dial.state").putExtra("state", reason.getReason()));
                }
                break;
        }
    }
}

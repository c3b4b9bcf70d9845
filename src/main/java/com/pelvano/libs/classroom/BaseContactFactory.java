package com.pelvano.libs.classroom;

import android.content.Context;

import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSMessage;
import com.lanlevio.api.UCSService;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.UcsMessage;
import com.pelvano.libs.event.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The classroom's contacts over the IM SDK: one IM login (connect), the lesson's messager and
 * phone. The SDK's listeners are added at each connect (the SDK keeps one of each, and its uninit
 * drops them) and pass on to the current room; init drops the room's channel and listeners so the
 * next room starts afresh.
 */
public class BaseContactFactory implements ConnectionListener, MessageListener {
    /**
     * One per process, created lazily under the class lock.
     */
    private static BaseContactFactory instance;

    private Context context;
    private BaseMessager messager2;
    private Phone2 phone2;
    private Consumer<String> successListener;
    private Consumer<String> failureListener;

    public static synchronized BaseContactFactory getInstance() {
        if (instance == null) {
            instance = new BaseContactFactory();
        }
        return instance;
    }

    /** Logs in to the IM with the lesson user's number and password. */
    public synchronized void connect(Context context, Consumer<String> successListener,
            Consumer<String> failureListener, String mobile, String password, int lessonId) {
        // Keeps the application context, because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
        this.successListener = successListener;
        this.failureListener = failureListener;
        // Added again on every connect, before init and connect, so each login starts with
        // listeners in place.
        UCSService.addConnectionListener(this);
        UCSMessage.addMessageListener(this);
        UCSMessage.addMessageType(BaseMessager.MESSAGE_TYPE);
        UCSCall.addCallStateListener(getPhone2());
        UCSService.init(this.context, true);
        UCSService.connect(String.valueOf(lessonId), mobile, password);
    }

    /** Opens the lesson's channel; a reconnect logs in again and replaces the channel. */
    public synchronized void connectWithOption(Context context, Consumer<String> successListener,
            Consumer<String> failureListener, String mobile, String password, int lessonId,
            boolean reconnect) {
        this.context = context.getApplicationContext();
        // Without reconnect, the login is kept and only a missing messager is created.
        if (reconnect) {
            // The old messager is stopped first. This ends its sender thread and, if it is
            // enabled, flushes its queue before it is replaced.
            if (messager2 != null) {
                messager2.stop();
            }
            messager2 = null;
            connect(context, successListener, failureListener, mobile, password, lessonId);
        }
        getMessager2();
    }

    public synchronized BaseMessager getMessager2() {
        if (messager2 == null) {
            // Needs a context from connect, connectWithOption or init first. With a null context
            // the constructor fails.
            messager2 = new BaseMessager(context);
        }
        return messager2;
    }

    public synchronized Phone2 getPhone2() {
        if (phone2 == null) {
            phone2 = new Phone2();
        }
        return phone2;
    }

    /**
     * The IM login and the SDK listeners stay. Until the next connect, connection events reach no
     * listener.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (messager2 != null) {
            messager2.stop();
        }
        messager2 = null;
        // Incoming-call listeners of the previous room are dropped.
        getPhone2().incomingCall.clear();
        successListener = null;
        failureListener = null;
    }

    @Override
    public void onConnectionSuccessful() {
        // Read once into a local, because SDK callbacks arrive without the lock while the fields
        // may be reset.
        Consumer<String> listener = successListener;
        if (listener != null) {
            listener.accept("");
        }
    }

    @Override
    public void onConnectionFailed(UcsReason reason) {
        Consumer<String> listener = failureListener;
        if (listener != null) {
            // The text is the reason code and its message, separated by one space.
            listener.accept(reason.getReason() + " " + reason.getMsg());
        }
    }

    @Override
    public void onReceiveUcsMessage(UcsReason reason, UcsMessage message) {
        try {
            // A message that arrives while there is no messager is dropped.
            BaseMessager messager = messager2;
            // Only successful receipts of the lesson's type pass. Text that isn't JSON or lacks
            // "type" ends in the catch below.
            if (reason.getReason() == 0 && messager != null && new JSONObject(message.toJSON())
                    .getInt("type") == BaseMessager.MESSAGE_TYPE) {
                messager.receive(message.getFormuid(), null, message.getMsg());
            }
        } catch (JSONException e) {
            // not a message of the lesson
        }
    }

    /**
     * Left empty: the listener interfaces require these methods.
     */
    @Override
    public void onSendUcsMessage(UcsReason reason, UcsMessage message) {
    }

    @Override
    public void onSendFileProgress(int progress) {
    }

    @Override
    public void onDownloadAttachedProgress(String instanceId, String url, int current, int total) {
    }

    @Override
    public void onUserState(ArrayList users) {
    }
}

package com.pelvano.libs.classroom;

import android.content.Context;
import android.content.Intent;

import com.lanlevio.tcp.packet.PacketDfineAction;
import com.pelvano.libs.event.Notifier;
import com.pelvano.log.core.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The lesson's message channel over the IM SDK: board commands go out as text messages of
 * {@link #MESSAGE_TYPE} ("from;time;command", or the bare text when there is no sender) and come
 * back to {@link #messageListeners}; a bare text is a notice of the room itself (sender "room").
 * send() goes out at once, enqueue() in order once start2() runs; stop() ends the sending and,
 * when enabled is set, first sends what is still queued.
 */
public class BaseMessager {
    /**
     * Must match the type registered in BaseContactFactory.connect and the type checked on
     * receipt.
     */
    public static final int MESSAGE_TYPE = 10;
    private static final String TAG = "yimi.classroom";

    public final Notifier<Message2> messageListeners = new Notifier<Message2>();
    public boolean enabled;

    private final Context context;
    private final LinkedBlockingQueue<Message2> queue = new LinkedBlockingQueue<Message2>();
    /**
     * One thread keeps listener calls in arrival order.
     */
    private final ExecutorService receiver = Executors.newSingleThreadExecutor();
    private Thread sender;

    BaseMessager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void send(Message2 message) {
        // From "t1" with payload "draw" at time 1234, the text is "t1;1234;draw".
        String text = message.from == null ? message.payload
                : message.from + ";" + System.currentTimeMillis() + ";" + message.payload;
        Logger.logInfo(TAG, "send to " + message.to + ": " + text);
        // setPackage limits the broadcast to this app's own package.
        context.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE)
                .setPackage(context.getPackageName()).putExtra("type", MESSAGE_TYPE)
                .putExtra("touid", message.to).putExtra("msg", text));
    }

    public void enqueue(Message2 message) {
        // The queue is unbounded, so this never blocks. Nothing leaves until start2 runs.
        queue.offer(message);
    }

    /**
     * A second call while the thread runs does nothing. After stop, a new thread is started.
     */
    public synchronized void start2() {
        if (sender == null) {
            sender = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt during take ends the loop through the exception. Between
                        // sends, the flag check ends it.
                        while (!Thread.interrupted()) {
                            send(queue.take());
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    }
                }
            }, "classroom-sender");
            sender.start();
        }
    }

    public synchronized void stop() {
        if (sender != null) {
            // The thread is not joined, so a send in progress may finish after stop returns.
            sender.interrupt();
            sender = null;
        }
        // The flush sends on the caller's thread, in queue order.
        if (enabled) {
            for (Message2 message; (message = queue.poll()) != null; ) {
                send(message);
            }
        }
        // Without enabled, queued messages are dropped unsent.
        queue.clear();
    }

    /** A message of the lesson's type from the IM: dispatched in arrival order off the SDK's thread. */
    void receive(final String from, final String to, final String text) {
        receiver.execute(new Runnable() {
            @Override
            public void run() {
                Message2 message = new Message2(from, to, text);
                // Text without ';' comes from the room itself, so the sender is "room". "to" is
                // null for IM messages.
                messageListeners.notifyListener(text.indexOf(';') < 0 ? "room" : BaseMessager.this, message);
            }
        });
    }
}

/*
 * Stand-in for the IM/VoIP SDK's call API (SDK not served): dial, answer, hang up, DTMF and mic mute go by
 * broadcast to the SDK's controller service; ringing and speaker act on the device's audio.
 */
package com.lanlevio.api;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.tcp.packet.PacketDfineAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UCSCall {
    /** Dial models: 1 = free (VoIP) call, 2 = direct call, 3 = call-back. */
    public static final int MODEL_FREE = 1;
    public static final int MODEL_DIRECT = 2;
    public static final int MODEL_CALLBACK = 3;

    private static final List<CallStateListener> listeners = new CopyOnWriteArrayList<CallStateListener>();
    private static Ringtone ringtone;

    public static void addCallStateListener(CallStateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static List<CallStateListener> getCallStateListener() {
        return listeners;
    }

    public static void dial(Context ctx, int model, String calledNumber) {
        UCSService.send(new Intent(PacketDfineAction.INTENT_ACTION_DIAL).putExtra("MODEL", model).putExtra("calledNumner", calledNumber));
    }

    public static void answer(String callId) {
        UCSService.send(new Intent(PacketDfineAction.INTENT_ACTION_ANSWER).putExtra("MODEL", callId));
    }

    public static void hangUp(String callId) {
        UCSService.send(new Intent(PacketDfineAction.INTENT_ACTION_HANDUP).putExtra("MODEL", callId));
    }

    public static void sendDTMF(char digit) {
        UCSService.send(new Intent(PacketDfineAction.INTENT_ACTION_DTMF).putExtra("MODEL", digit));
    }

    public static void setMicMute(boolean mute) {
        UCSService.send(new Intent(PacketDfineAction.INTENT_ACTION_MIC_MUTE).putExtra("mic", mute));
    }

    public static void setSpeakerphone(boolean on) {
        if (UCSService.context != null) {
            ((AudioManager) UCSService.context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
        }
    }

    public static synchronized void startCallRinging() {
        if (ringtone == null && UCSService.context != null) {
            ringtone = RingtoneManager.getRingtone(UCSService.context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
        if (ringtone != null) ringtone.play();
    }

    public static synchronized void stopCallRinging() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    private UCSCall() {
    }
}

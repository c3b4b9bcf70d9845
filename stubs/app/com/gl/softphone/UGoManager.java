/* Stand-in for the VoIP media engine (not served): no audio here, it keeps the engine's state such as mic mute. */
package com.gl.softphone;

import android.content.Context;

public final class UGoManager {
    private static UGoManager instance;
    private volatile boolean micMute;

    public static synchronized UGoManager getInstance(Context context) {
        if (instance == null) instance = new UGoManager();
        return instance;
    }

    public void pub_UGoSetMicMute(boolean mute) {
        micMute = mute;
    }

    public boolean pub_UGoGetMicMute() {
        return micMute;
    }

    private UGoManager() {
    }
}

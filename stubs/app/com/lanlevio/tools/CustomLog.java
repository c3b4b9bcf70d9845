/* Stand-in for the IM/VoIP SDK's log (SDK not served): android.util.Log when enabled by UCSService.init. */
package com.lanlevio.tools;

import android.util.Log;

public final class CustomLog {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void v(String msg) {
        if (enabled) Log.v("UCS", msg);
    }

    private CustomLog() {
    }
}

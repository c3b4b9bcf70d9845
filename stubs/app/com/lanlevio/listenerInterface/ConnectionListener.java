/* Stand-in for the IM/VoIP SDK's connection listener (SDK not served). */
package com.lanlevio.listenerInterface;

public interface ConnectionListener {
    void onConnectionFailed(UcsReason reason);

    void onConnectionSuccessful();
}

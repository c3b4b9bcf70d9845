/* Stand-in for the IM/VoIP SDK's HTTP callback (SDK not served). */
package com.lanlevio.listenerInterface;

import org.json.JSONObject;

public interface HttpCallback {
    void onSuccess();

    void onFailure(JSONObject json, Exception e);

    void onError(JSONObject json, Exception e);
}

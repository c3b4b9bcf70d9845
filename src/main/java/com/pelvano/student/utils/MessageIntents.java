/*
 * Builds a dial intent that pre-fills the peer's id as the phone number.
 */
package com.pelvano.student.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * 打开聊天对方: 拨号界面填入对方号码; 没有号码时返回 null
 */
public class MessageIntents {
    public static Intent createIntent(String peerId) {
        if (peerId == null || peerId.length() == 0) {
            return null;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + peerId));
    }
}

/* Stand-in for the IM/VoIP SDK's token login reply handler (SDK not served). */
package com.lanlevio.service;

class TokenCallback extends LoginCallback {
    TokenCallback(Object unused) {
        super(unused);
    }
}

/*
 * Consumer that posts the message text of each BusinessResult it receives to RegisterActivity as
 * message 1004 through postMessage.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

class VerifyCodeErrorCallback implements Consumer<BusinessResult> {

    final RegisterActivity activity;

    VerifyCodeErrorCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BusinessResult result) {
        activity.postMessage(1004, result.message);
    }
}

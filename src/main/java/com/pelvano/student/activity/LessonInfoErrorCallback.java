package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

/**
 * A failed lesson-info call shows its reason in the waiting dialog (1002).
 */
class LessonInfoErrorCallback implements Consumer<BusinessResult> {
    final TestBlackboardActivity activity;

    LessonInfoErrorCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(BusinessResult result) {
        // Only the message text is posted; the result's other fields are dropped.
        activity.postMessage(1002, result.message);
    }
}

/*
 * Forwards a failed fetch's message to the fragment's handler under code 1002, where it is shown
 * as a toast.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

class LoadErrorCallback implements Consumer<BusinessResult> {
    final CurriculumFragment fragment;

    LoadErrorCallback(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BusinessResult value) {
        fragment.postToHandler(1002, value.message);

    }
}

/*
 * Forwards each user-enter event from the room as an eventIsAuthorize broadcast carrying that
 * user's ClassUserInfo. The sender is logged at error level first. LessonService installs it on
 * room.userEnterEvents.
 */
package com.pelvano.libs.lesson;

import android.util.Log;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class AuthorizeListener implements Listener<LessonData.ClassUserInfo> {

    final LessonService service;

    AuthorizeListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, LessonData.ClassUserInfo info) {

        Log.e("yimi.libs", "ssksjs>>sender>>" + sender);
        service.broadcastInfo(EventNames.eventIsAuthorize, info);

    }

}

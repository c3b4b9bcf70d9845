/*
 * A listener on room.userUpdateEvents that rebroadcasts each updated user's ClassUserInfo as
 * eventReconnection through broadcastInfo.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class ReconnectionListener implements Listener<LessonData.ClassUserInfo> {

    final LessonService service;

    ReconnectionListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, LessonData.ClassUserInfo info) {

        service.broadcastInfo(EventNames.eventReconnection, info);

    }

}

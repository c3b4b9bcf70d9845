/*
 * A listener on room.userLeaveEvents. Each departing user's ClassUserInfo is rebroadcast as
 * eventPeerExitClass, wrapped by broadcastInfo in a Bundle.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class PeerExitListener implements Listener<LessonData.ClassUserInfo> {

    final LessonService service;

    PeerExitListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, LessonData.ClassUserInfo info) {

        service.broadcastInfo(EventNames.eventPeerExitClass, info);

    }

}

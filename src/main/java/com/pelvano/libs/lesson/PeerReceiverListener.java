/*
 * A listener on room.handshakeEvents. It looks up the user named by the first argument in the
 * static room and broadcasts that info as eventPeerYzxReceiver. An empty args array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class PeerReceiverListener implements Listener<String[]> {

    final LessonService service;

    PeerReceiverListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, String[] args) {

        LessonData.ClassUserInfo info = LessonService.room.getUser(args[0]);

        service.broadcastInfo(EventNames.eventPeerYzxReceiver, info);

    }

}

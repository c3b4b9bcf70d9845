/*
 * A listener on room.readyEvents that rebroadcasts the value's toString as eventMuteAnswer. A null
 * value would throw NullPointerException.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.event.Listener;

class MuteAnswerListener implements Listener<Object> {

    final LessonService service;

    MuteAnswerListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, Object value) {

        service.broadcastMessage(EventNames.eventMuteAnswer, value.toString());

    }

}

/*
 * A listener on room.objectEvents. Every object event, whatever its value, is rebroadcast as
 * eventUploadImageSuccess with an empty message.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.event.Listener;

class UploadSuccessListener implements Listener<Object> {

    final LessonService service;

    UploadSuccessListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void onEvent(Object sender, Object value) {

        service.broadcastMessage(EventNames.eventUploadImageSuccess, "");
    }

}

/*
 * A Consumer passed to CloudRoom.create as the login-failure callback. It ignores the result
 * string and broadcasts eventLoginClassFailure with an empty message.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.event.Consumer;

class LoginFailureListener implements Consumer<String> {

    final LessonService service;

    LoginFailureListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void accept(String result) {
        //登录失败
        service.broadcastMessage(EventNames.eventLoginClassFailure, "");
    }

}

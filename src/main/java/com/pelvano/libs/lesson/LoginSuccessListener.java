/*
 * A Consumer passed to CloudRoom.create as the login-success callback. It ignores the result
 * string and broadcasts eventLoginClassSuccess with an empty message.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.event.Consumer;

class LoginSuccessListener implements Consumer<String> {

    final LessonService service;

    LoginSuccessListener(LessonService service) {

        this.service = service;
    }

    @Override
    public void accept(String result) {
        //登录成功
        service.broadcastMessage(EventNames.eventLoginClassSuccess, "");
    }

}

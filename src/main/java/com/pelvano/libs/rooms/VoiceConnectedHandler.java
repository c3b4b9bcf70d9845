/*
 * Registered on incoming calls by waitForHandshake: once a call connects it logs that the lesson
 * starts and makes presenter the messenger's listener in place of lessonRunner.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.libs.classroom.CallEvent;
import com.pelvano.libs.event.Listener;
import com.pelvano.log.core.Logger;

class VoiceConnectedHandler implements Listener<CallEvent> {
    final CloudRoom room;
    VoiceConnectedHandler(CloudRoom room){
        this.room=room;
    }
    @Override
    public void onEvent(Object sender, CallEvent data) {
        Logger.logInfo("yimi.libs",
                "<<<<<<<<<<<<<<<< 语音接通，开始正式上课 >>>>>>>>>>>>>>>>");
        BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(room.presenter);
    }
}

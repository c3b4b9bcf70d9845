/*
 * Fired through readyEvents, registered by waitForHandshake: logs that the silent lesson starts
 * and makes presenter the messenger's listener, ending the handshake phase.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.libs.event.Listener;
import com.pelvano.log.core.Logger;

class SilentLessonHandler implements Listener<Object> {
    final CloudRoom room;
    SilentLessonHandler(CloudRoom room){
        this.room=room;
    }
    @Override
    public void onEvent(Object sender, Object data) {
        Logger.logInfo("yimi.libs",
                "<<<<<<<<<<<<<<<< 启用无声课程，开始正式上课 >>>>>>>>>>>>>>>>");
        BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(room.presenter);
    }

}

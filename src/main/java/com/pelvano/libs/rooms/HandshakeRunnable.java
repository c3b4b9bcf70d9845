/*
 * Runs on the thread started by startLesson: makes lessonRunner the messenger's listener, then
 * sends the notice that this side has entered, so the partner's reply reaches lessonRunner.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.log.core.Logger;

class HandshakeRunnable implements Runnable {
    final CloudRoom room;
    HandshakeRunnable(CloudRoom room){
        this.room=room;
    }
    @Override
    public void run() {
        Logger.logInfo("yimi.libs",
                "开始握手[课程]" + room.lessonId
                + "...");
        BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(room.lessonRunner);
        // 老师发起课程握手消息
        room.lessonRunner.notifyEntered();
    }
}

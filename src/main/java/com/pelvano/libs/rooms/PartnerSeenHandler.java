package com.pelvano.libs.rooms;

import com.pelvano.libs.event.Listener;
import com.pelvano.log.core.Logger;

/**
 * Student-side handshake listener: when the user type is null or "A" it answers the handshake and
 * marks the partner ready; for any other type it only logs.
 */
class PartnerSeenHandler implements Listener<String[]> {
    final CloudRoom room;
    PartnerSeenHandler(CloudRoom room){
        this.room=room;
    }
    @Override
    public void onEvent(Object sender, String[] data) {
        Logger.logInfo("yimi.libs",
                "<<<<<<<<<<<<<<<< 对方疑似已经进入，等待对方呼叫进行上课 >>>>>>>>>>>>>>>>");
        if (room.userInfo.type==null || "A".equals(room.userInfo.type)) {
            room.lessonRunner.notifyHandshake();
            room.partnerReady=true;
        }
    }
}

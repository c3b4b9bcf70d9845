/*
 * Teacher-side handshake listener: the first partner notice marks the partner as ready and
 * downloads the lesson documents synchronously, flagging loadingDocs meanwhile so loadDocs does
 * not start a second download; later notices are only logged.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.business.TeacherBusinessApi;
import com.pelvano.libs.event.Listener;
import com.pelvano.log.core.Logger;

class PartnerEnteringHandler implements Listener<String[]> {
    final CloudRoom room;
    PartnerEnteringHandler(CloudRoom room){
        this.room=room;
    }
    @Override
    public void onEvent(Object sender, String[] data) {
        if(room.partnerReady){
            Logger.logInfo("yimi.libs", "对方重复告知其在线，忽略。");
        }else{
            synchronized (this) {
                room.partnerReady=true;
            }
            Logger.logInfo("yimi.libs",  "<<<<<<eventPartnerEntering<<<<<<<<<< 对方已经进入，可以开始呼叫进行上课 >>>>>>>>>>>>>>>>");
            // 下载课程课件信息
            room.loadingDocs=true;
            room.docs = TeacherBusinessApi.downloadLessonDocs(1, room.lessonId);
            room.loadingDocs=false;
        }

    }
}

/*
 * Turns local broadcast intents into whiteboard actions on the static room held by LessonService.
 * Each recognised action switches the canvas's active touch handler, sets the brush colour, undoes
 * a stroke, sends an image path or starts leaving the class. Some branches answer by broadcasting
 * an event name back through the service. An action with no branch falls through with no effect.
 * LessonService creates this receiver with itself and registers it with its own action filter.
 */
package com.pelvano.libs.lesson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.pelvano.libs.constants.AppConfig;

class ActionReceiver extends BroadcastReceiver {

    /**
     * The owning service, used to broadcast replies and to reach lessonData and ownId. The room
     * itself is read from the static LessonService.room, so it must already exist when an intent
     * arrives.
     */
    final LessonService service;

    ActionReceiver(LessonService service) {

        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (EventNames.actionStartLesson.equals(action)) {//开始上课

            // Passes AppConfig.DIR_STUDENTS to the room's handshake wait. Listeners for
            // handshakeEvents are attached in LessonService.setupRoom.
            LessonService.room.waitForHandshake(AppConfig.DIR_STUDENTS);

        } else if (EventNames.actionTypePencil.equals(action)) {//画笔

            LessonService.room.getCanvas().setToucher(LessonService.room.brush);

        } else if (EventNames.actionAuthorizeNo.equals(action)) {//老师取消授权

            //老师不授权，则学生不能画画
            LessonService.room.getCanvas().setToucher(LessonService.room.toucher);

        } else if (EventNames.actionAuthorizeYes.equals(action)) {//老师授权

            LessonService.room.getCanvas().setToucher(LessonService.room.brush);

        } else if (EventNames.actionTypeCaptureScreen.equals(action)) {//截屏

            // The capture action is a toggle, tested by comparing the active toucher with
            // room.screenshotTool. If the tool is already active, the canvas goes back to the
            // brush (not to whatever was active before) and eventCaptureScreenNo is sent.
            // Otherwise the tool is activated and eventCaptureScreenYes is sent.
            if (LessonService.room.getCanvas().getToucher().equals(LessonService.room.screenshotTool)) {

                //恢复之前授权的画笔类型
                LessonService.room.getCanvas().setToucher(LessonService.room.brush);
                service.broadcastMessage(EventNames.eventCaptureScreenNo, "");

            } else {//截屏
                LessonService.room.getCanvas().setToucher(LessonService.room.screenshotTool);
                service.broadcastMessage(EventNames.eventCaptureScreenYes, "");

            }
        } else if (EventNames.actionCancelLocalLastDraw.equals(action)) {//撤销

            // Undo acts only on the current page. eventCanvasInit is broadcast afterwards with an
            // empty message.
            LessonService.room.getCurrentPage().undo();
            service.broadcastMessage(EventNames.eventCanvasInit, "");

        } else if (EventNames.actionTypeRubber.equals(action)) {
            //橡皮
            LessonService.room.getCanvas().setToucher(LessonService.room.eraser);

        } else if (EventNames.actionTypePencilBlack.equals(action)) {//黑色笔
            // Each colour branch selects the brush before setting the colour. Picking a colour
            // therefore also switches back to the brush, even after actionAuthorizeNo selected
            // room.toucher.
            LessonService.room.getCanvas().setToucher(LessonService.room.brush);
            LessonService.room.applyColors(Color.BLACK);

        } else if (EventNames.actionTypePencilBlue.equals(action)) {//蓝色笔
            LessonService.room.getCanvas().setToucher(LessonService.room.brush);
            LessonService.room.applyColors(Color.BLUE);

        } else if (EventNames.actionTypePencilRed.equals(action)) {//红色笔
            LessonService.room.getCanvas().setToucher(LessonService.room.brush);
            LessonService.room.applyColors(Color.RED);

        } else if (EventNames.actionTypePencilYellow.equals(action)) {//黄色笔
            LessonService.room.getCanvas().setToucher(LessonService.room.brush);
            LessonService.room.applyColors(Color.YELLOW);

        } else if (EventNames.actionPhotograph.equals(action)) {
            //拍照加载图片
            DisplayMetrics dm = service.getResources().getDisplayMetrics();
            // Sends the lesson image URL together with the screen width and height in pixels and
            // the numeric own id. parseIntOrZero turns a null or empty ownId into 0; a non-numeric
            // one throws NumberFormatException.
            LessonService.room.getImageUploader().sendImagePath(service.lessonData.get_image_url(), dm.widthPixels, dm.heightPixels, service.parseIntOrZero(service.ownId));
            //退出班级
        } else if (EventNames.actionExitClass.equals(action)) {
            // Leaving runs on a new ExitClassThread rather than in onReceive. eventExitClass is
            // broadcast only after exitRoom returns on that thread.
            service.new ExitClassThread().start();
        }

    }

}

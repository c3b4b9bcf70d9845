/*
 * An Android service that builds the lesson's CloudRoom when it is created and bridges it to the
 * UI through broadcasts. Listener objects wired in setupRoom turn room events into named
 * broadcasts. ActionReceiver turns incoming action intents into room calls. The room is held in a
 * static field, which ActionReceiver and PeerReceiverListener read as LessonService.room. The
 * board view is a static set from outside and re-attached on each start. onDestroy unregisters the
 * receiver, leaves the room and clears the stored lesson data.
 */
package com.pelvano.libs.lesson;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.log.core.Logger;

public class LessonService extends Service {

    /**
     * Set through the static setBoardView, possibly before the service is created. It stays null
     * until then and is handed to the room as is.
     */
    private static CloudBoardView boardView;
    private String lessonId;
    /**
     * Read by ActionReceiver through parseIntOrZero, which maps null or "" to 0.
     */
    String ownId;
    private String ownNumber;
    private String ownPassword;
    private String ownName;
    private String ownImageUrl;
    private String peerNumber;
    private String teaUcNumber;
    private LessonData.ClassUserInfo currentStudent;
    LessonData lessonData;
    /**
     * One room for the process, replaced on each onCreate. Code that reads it statically needs it
     * set first, which is why the receiver is registered after setupRoom.
     */
    static CloudRoom room;
    /**
     * Holds this service and is built during field initialisation. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.logInfo("onCreate", ">>>>>>>>>>>>>>>yimi>>>>>>>>>>>>>onCreate");
        super.onCreate();

        // The order matters. loadLessonData reads lessonData, setupRoom uses the lessonId,
        // teaUcNumber and currentStudent that loadLessonData fills, and ActionReceiver is
        // registered last because its handlers use the room.
        initLessonData();
        loadLessonData();
        setupRoom();
        registerActionReceiver();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.logInfo("onCreate", ">>>>>>>>>>>>>>>yimi>>>>>>>>>>>>>onStart");
        super.onStart(intent, startId);

        // Re-attaches the static board view on every start, so a view set after onCreate still
        // reaches the room.
        room.setCanvas(getBoardView());

    }

    private void setupRoom() {
        // eventLoginLoading goes out before the room is created. The outcome arrives later through
        // the two login Consumers.
        broadcastMessage(EventNames.eventLoginLoading, "");
        // A missing lesson id becomes 0. currentStudent is null if no student in the list has
        // currentStu set.
        room = CloudRoom.create(this, new LoginSuccessListener(this), new LoginFailureListener(this), parseIntOrZero(lessonId), teaUcNumber, currentStudent, lessonData);
        room.setCanvas(getBoardView());
        room.handshakeEvents.add(new PeerReceiverListener(this));
        room.userEnterEvents.setListener(new AuthorizeListener(this));
        room.readyEvents.add(new MuteAnswerListener(this));
        room.userUpdateEvents.setListener(new ReconnectionListener(this));
        room.userLeaveEvents.setListener(new PeerExitListener(this));
        room.objectEvents.setListener(new UploadSuccessListener(this));
        room.setCanvas(getBoardView());
        //本地画笔默认蓝色

        room.getCanvas().setToucher(room.brush);
        // Selects the brush to apply blue, sets black through setColor, and then ends on
        // room.toucher. A later pen-colour, pencil or authorize-yes action switches the canvas
        // back to the brush.
        room.applyColors(Color.BLUE);
        room.setColor(Color.BLACK);
        room.getCanvas().setToucher(room.toucher);

    }

    /**
     * Wraps the info as a Serializable under "info" in a Bundle, then stores that Bundle under
     * messageExtra. A receiver reads the Bundle extra and then getSerializable("info").
     */
    void broadcastInfo(String name, LessonData.ClassUserInfo info) {

        Intent intent = new Intent(name);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtra(EventNames.messageExtra, bundle);
        sendBroadcast(intent);
    }

    /**
     * Sends an implicit broadcast whose action is the event name. Callers in this package pass ""
     * when there is no payload.
     */
    void broadcastMessage(String name, String message) {

        Intent intent = new Intent(name);
        intent.putExtra(EventNames.messageExtra, message);
        sendBroadcast(intent);

    }

    private void loadLessonData() {

        lessonId = lessonData.get_lesson_id();
        teaUcNumber = lessonData.get_tea_uc_number();
        // If several students have currentStu set, the last one in the list is kept. If none has
        // it, currentStudent stays null.
        for (LessonData.ClassUserInfo info : lessonData.getStudentList()) {
            Logger.logError("StudentInfo", "info>>>>>>" + info.toString());
            if (info.currentStu) {
                currentStudent = info;
            }
        }
        Logger.logInfo("ClassSerivce", "lesson_id:" + lessonId + ",own_id:" + ownId + ","
                + "own_number:" + ownNumber + ","
                + "own_password:" + ownPassword + ","
                + "peer_number:" + peerNumber + ","
                + "own_name:" + ownName + ","
                + "own_iamge_url:" + ownImageUrl);
    }

    public static void setBoardView(CloudBoardView view) {

        LessonService.boardView = view;
    }

    private CloudBoardView getBoardView() {

        return LessonService.boardView;

    }

    private void initLessonData() {
        lessonData = new LessonData(getApplicationContext());
    }

    /**
     * Returns 0 for null or "" and otherwise parses base 10. For example, "42" gives 42, while "
     * 42" or "abc" throw NumberFormatException. The null test is not reached first, but
     * "".equals(null) is false, so null still reaches it and never reaches parseInt.
     */
    int parseIntOrZero(String number) {

        return "".equals(number) || number == null ? 0 : Integer.parseInt(number);
    }

    /**
     * Broadcasts eventRememberLastData, then the event matching the brush colour: red, yellow,
     * black, blue, or white as the rubber. Any other colour sends only the first event.
     */
    private void broadcastPenType() {
        broadcastMessage(EventNames.eventRememberLastData, "");
        switch (room.getBrushColor()) {

            case Color.RED:
                broadcastMessage(EventNames.eventTypePencilRed, "");
                break;
            case Color.YELLOW:
                broadcastMessage(EventNames.eventTypePencilYellow, "");
                break;
            case Color.BLACK:
                broadcastMessage(EventNames.eventTypePencilBlack, "");
                break;
            case Color.BLUE:
                broadcastMessage(EventNames.eventTypePencilBlue, "");
                break;
            case Color.WHITE:
                broadcastMessage(EventNames.eventTypeRubber, "");
                break;
            default:
                break;

        }

    }

    private void registerActionReceiver() {

        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // of these actions from other apps are not delivered. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, buildActionFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, buildActionFilter());
        }
    }

    private void unregisterActionReceiver() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This call must therefore pair with the single registration made in onCreate.
        unregisterReceiver(actionReceiver);
    }

    /**
     * A new filter is built on each call. It lists every "a_" action in EventNames; actions that
     * ActionReceiver has no branch for are received and ignored.
     */
    private static IntentFilter buildActionFilter() {

        IntentFilter filter = new IntentFilter();

        filter.addAction(EventNames.actionStartLesson);
        filter.addAction(EventNames.actionYzxCallSuccessPeer);
        filter.addAction(EventNames.actionTypePencil);
        filter.addAction(EventNames.actionHangup);
        filter.addAction(EventNames.actionStartMuteLesson);
        filter.addAction(EventNames.actionPhotograph);
        filter.addAction(EventNames.actionAddPage);
        filter.addAction(EventNames.actionDeletePage);
        filter.addAction(EventNames.actionUpPage);
        filter.addAction(EventNames.actionNextPage);
        filter.addAction(EventNames.actionGoHowPage);

        filter.addAction(EventNames.actionTypeRubber);
        filter.addAction(EventNames.actionTypePencilBlack);
        filter.addAction(EventNames.actionTypePencilBlue);
        filter.addAction(EventNames.actionTypePencilRed);
        filter.addAction(EventNames.actionTypePencilYellow);
        filter.addAction(EventNames.actionCancelLocalLastDraw);
        filter.addAction(EventNames.actionClearLocalBoards);
        filter.addAction(EventNames.actionAuthorize);
        filter.addAction(EventNames.actionTypeCaptureScreen);
        filter.addAction(EventNames.actionExitClass);
        filter.addAction(EventNames.actionCallPhone);
        filter.addAction(EventNames.actionMute);
        filter.addAction(EventNames.actionLessonDoc);
        filter.addAction(EventNames.actionLessonDocItem);
        filter.addAction(EventNames.actionCanvasLesson);
        filter.addAction(EventNames.actionAuthorizeYes);
        filter.addAction(EventNames.actionAuthorizeNo);
        filter.addAction(EventNames.actionPhoneAnswer);
        return filter;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("onCreate", ">>>>>>>>>>>>>>>yimi>>>>>>>>>>>>>onDestroy");
        super.onDestroy();

        unregisterActionReceiver();
        // Leaves the room unless the exit-class action already did (exitRoom then returns at once).
        room.exitRoom(getApplicationContext(), false);
        lessonData.clear_sp();
    }

    /**
     * An inner class, so it reads the service's lessonData and context. It passes true to exitRoom
     * when lessonData.get_is_exit() holds and false otherwise, then broadcasts eventExitClass
     * after exitRoom has returned.
     */
    class ExitClassThread extends Thread {
        @Override
        public void run() {
            super.run();
            //退出课堂
            if (lessonData.get_is_exit()) {
                room.exitRoom(getApplicationContext(), true);
            } else {
                room.exitRoom(getApplicationContext(), false);
            }
            broadcastMessage(EventNames.eventExitClass, "");

        }
    }

}

/*
 * Holds the string names shared by the lesson service and its UI. Names prefixed "a_" are actions,
 * and every one of them is in LessonService's receiver filter, though ActionReceiver acts on only
 * some. Names prefixed "s_" are events the service broadcasts back. messageExtra is the extra key
 * that carries each payload. A static, mutable lessonDocs array is also kept here for the whole
 * process.
 */
package com.pelvano.libs.lesson;

import com.pelvano.libs.business.models.LessonDoc;

public class EventNames {
	/**
	 * ActionReceiver switches the canvas to room.brush on yes and to room.toucher on no.
	 */
	public static final String actionAuthorizeYes = "a_authorize_yes";
	public static final String actionAuthorizeNo = "a_authorize_no";

	public static final String actionLessonDocItem = "a_lesson_doc_item";

	/**
	 * A static field with no synchronisation: it is null until assigned, and any assignment
	 * replaces it for every reader in the process.
	 */
	public static LessonDoc[] lessonDocs;

	 public static final String eventLoginLoading = "s_login_loading";
	 /**
	  * Sent by the login Consumers that LessonService passes to CloudRoom.create, with an empty
	  * message.
	  */
	 public static final String eventLoginClassSuccess = "s_login_class_success";
	 public static final String eventLoginClassFailure = "s_login_class_failure";
	 public static final String eventYzxCallSuccess = "s_yzx_call_success";
	 public static final String eventYzxCallFailure = "s_yzx_call_failure";
	 public static final String eventYzxCallError = "s_yzx_call_error";
	 /**
	  * Broadcast for each room handshake event, carrying the ClassUserInfo looked up from the
	  * first handshake argument.
	  */
	 public static final String eventPeerYzxReceiver = "s_peer_yzx_receiver";
	 /**
	  * Broadcast for each room user-leave event, with that user's info.
	  */
	 public static final String eventPeerExitClass = "s_peer_exit_class";
	 /**
	  * Broadcast with an empty message for every room object event, whatever the event's value.
	  */
	 public static final String eventUploadImageSuccess = "s_upload_iamge_success";
	 /**
	  * Fired for room user-update events, with the updated user's info.
	  */
	 public static final String eventReconnection = "s_reconnection";//断线重连
	 public static final String eventChangePage = "s_change_page_event";
	 public static final String eventAuthorizeYes = "s_authorize_yes";//授权
	 public static final String eventAuthorizeNo = "s_authorize_no";//取消授权
	 /**
	  * Sent by ActionReceiver when the capture toggle turns the screenshot tool on (Yes) or off
	  * (No).
	  */
	 public static final String eventCaptureScreenYes = "s_type_capture_screen_yes";//截屏
	 public static final String eventCaptureScreenNo = "s_type_capture_screen_no";//取消截屏
	 /**
	  * Broadcast once ExitClassThread has finished exitRoom.
	  */
	 public static final String eventExitClass = "s_exit_class";
	 public static final String eventMuteYes = "s_mute_yes";//静音
	 public static final String eventMuteNo = "s_mute_no";//取消静音
	 public static final String eventLessonDoc = "s_lesson_doc";
	 public static final String eventLessonDocItem = "s_lesson_doc_item";//显示lesson_doc_item
	 public static final String eventGoHowPage = "s_go_how_page";
	 public static final String eventToastAppPrint = "s_toast_event_app_print";
	 /**
	  * The extra key for every payload. broadcastMessage stores a String here, while broadcastInfo
	  * stores a Bundle holding "info". A receiver must therefore read the type that matches the
	  * event.
	  */
	 public static final String messageExtra = "message";
	 /**
	  * Broadcast after a local undo on the current page.
	  */
	 public static final String eventCanvasInit = "s_canvas_init";
	/**
	 * Sent first by LessonService.broadcastPenType. It is followed by one pencil-colour event, or
	 * by eventTypeRubber for white.
	 */
	public static final String eventRememberLastData = "s_remeber_last_data";
	public static final String eventTypeRubber = "s_type_rubber";
	public static final String eventTypePencilRed = "s_type_pencel_red";
	public static final String eventTypePencilYellow = "s_type_pencel_yellow";
	public static final String eventTypePencilBlack = "s_type_pencel_black";
	public static final String eventTypePencilBlue = "s_type_pencel_blue";

	/**
	 * Carries the toString of the value from the room's ready event.
	 */
	public static final String eventMuteAnswer="s_mute_answer";
	/**
	 * Broadcast for each room user-enter event, with the entering user's info.
	 */
	public static final String eventIsAuthorize="s_is_authorize";
	public static final String eventPhoneAnswer="s_phone_answer";
	public static final String actionPhoneAnswer="a_phone_answer";




	 public static final String actionYzxCallSuccessPeer = "a_yzx_call_success_peer";
	 public static final String actionPhotograph="a_photograph";
	 public static final String actionStartLesson = "a_start_lesson";
	 public static final String actionStartMuteLesson = "a_start_mute_lesson";
	 public static final String actionHangup = "a_hangup";


	 public static final String actionTypeRubber="a_type_rubber";
	 public static final String actionTypePencilRed="a_type_pencel_red";
	 public static final String actionTypePencilYellow="a_type_pencel_yellow";
	 public static final String actionTypePencilBlack="a_type_pencel_black";
	 public static final String actionTypePencilBlue="a_type_pencel_blue";
	 /**
	  * ActionReceiver undoes the last stroke on the current page only.
	  */
	 public static final String actionCancelLocalLastDraw="a_cancelLocalLastDraw";
	 public static final String actionClearLocalBoards="a_clearLocalBoards";
	 public static final String actionAuthorize="a_authorize";
	 public static final String actionTypePencil="a_type_pencil";
	 public static final String actionTypeCaptureScreen="a_type_capture_screen";

	 public static final String actionAddPage="a_add_page";
	 public static final String actionDeletePage="a_delete_page";
	 public static final String actionUpPage="a_up_page";
	 public static final String actionNextPage="a_next_page";
	 public static final String actionGoHowPage="a_go_how_page";
	 public static final String actionExitClass="a_exit_class";
	 public static final String actionCallPhone="a_call_phone";

	 public static final String actionMute="a_mute";
	 public static final String actionLessonDoc="a_lesson_doc";
	 public static final String actionCanvasLesson="a_canvas_lesson";
}

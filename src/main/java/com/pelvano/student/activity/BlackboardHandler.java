/*
 * Turns numbered messages posted to TestBlackboardActivity into changes on that activity: status
 * text, call and exit dialogs, toasts and leaving the room. Messages are handled on the thread
 * whose looper this Handler was created on. Code 1010 comes from TeacherEnterCallback, 1015 from
 * UserUpdateCallback and 1017 from ScreenCaptureCallback, each through postMessage. The cases
 * share the activity's flags exitDone, exitRequested, roomEnded, roomClosed and roomJoined, so
 * what one message shows depends on which messages came before it.
 */
package com.pelvano.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvano.log.core.Logger;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.student.R;
import com.pelvano.student.utils.ToastUtil;

class BlackboardHandler extends Handler {

    final TestBlackboardActivity activity;

    BlackboardHandler(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // msg.obj must be non-null here because toString is called on it. Only the payload
                // "0" changes the text and starts the handshake; any other payload only logs.
                if ("0".equals(msg.obj.toString())) {
                    if (activity.currentStudent.type.equals("A")) {
                        activity.callContentView.setText("正在等待老师进入...");
                    } else if (!activity.exitDone) {
                        activity.callContentView.setText("正在等待老师和同学进入...");
                    }
                    // The handshake starts for every current user type whenever the payload is
                    // "0".
                    activity.cloudRoom.waitForHandshake(AppConfig.DIR_STUDENTS);
                }
                Logger.logInfo("lib08", "1studentInfo.type");
                break;
            case 1002:
                // The payload is appended in parentheses, and the back button is shown so the user
                // can leave.
                activity.callContentView
                        .setText("无法进入教室，请退出教室重新进入...\n("
                                + msg.obj.toString() + ")");
                activity.callBackButton.setVisibility(View.VISIBLE);
                break;
            case 1010:
                // The payload must be a ClassUserInfo; anything else makes this cast throw
                // ClassCastException.
                final ClassUserInfo ti = (ClassUserInfo) msg.obj;
                activity.refreshUserInfo(ti);
                String otherStudent = "";
                // Status text is changed only when the current student is not type "A"; for a type
                // "A" user this block is skipped.
                if (!"A".equals(activity.currentStudent.type)) {
                    if (ti.type.equals("A")) {
                        if (activity.exitDone) {
                            activity.callContentView.setText("等待上课...");
                        } else {
                            activity.callContentView
                                    .setText("学生已进入，正在等待" + activity.lessonData.get_tea_name() + "进入...");
                        }
                        // Setting exitDone makes a later 1010 show the short waiting text and
                        // makes a later 1001 keep its existing text.
                        activity.exitDone = true;
                        Logger.logInfo("lib08", "2studentInfo.type");
                    } else if (ti.type.equals("T")) {
                        // 显示其他学生信息
                        if (activity.lessonData.getStudentList().get(0).type.equals("A")) {
                            otherStudent = activity.lessonData.getStudentList().get(0).realName;
                        } else {
                            otherStudent = activity.lessonData.getStudentList().get(1).realName;
                        }
                        if (activity.exitDone) {
                            activity.callContentView.setText("等待上课...");
                        } else {
                            activity.callContentView
                                    .setText("老师已进入，正在等待" + otherStudent + "进入...");
                        }
                        activity.exitDone = true;
                        Logger.logInfo("lib08", "3studentInfo.type");
                    }
                }
                // The condition fails only when the current student is type "A" and the incoming
                // user is neither "T" nor "A"; that single case falls through to a plain toast of
                // the callback message.
                if ("T".equals(ti.type) || "A".equals(ti.type)
                        || !"A".equals(activity.currentStudent.type)) {
                    if (ClassUserInfo.UserEnterState.EnterState_1
                            .equals(ti.enterState)) {
                        if ("A".equals(activity.currentStudent.type)) {
                            ToastUtil.showToast(activity,
                                    "" + ti.callBackMessage);
                        }
                        activity.dismissCallDialog();
                    } else if (ClassUserInfo.UserEnterState.EnterState_2
                            .equals(ti.enterState) && !activity.exitRequested) {

                        // exitRequested makes the exit steps run once: a second EnterState_2
                        // message is ignored. roomClosed takes the incoming isExit value and is
                        // passed on to exitRoom.
                        activity.exitRequested = true;
                        activity.roomEnded = true;
                        activity.roomClosed = ti.isExit;

                        // A type "A" user finishes straight away, while others get a confirmation
                        // dialog; exitRoom is called in both cases.
                        if (activity.currentStudent.type.equals("A")) {
                            activity.finish();
                        } else {
                            activity.showExitConfirmDialog("对方已退出教室，请退出！");
                        }
                        activity.cloudRoom.exitRoom(activity,activity.roomClosed);
                    }
                } else {
                    ToastUtil.showToast(activity,
                            "" + ti.callBackMessage);
                }
                break;
            case 1012:
                // Only the exact payload "false" shows the refusal text; any other value clears
                // isActive and closes the call dialog.
                if ("false".equals(msg.obj.toString())) {
                    activity.callContentView.setText("老师已拒绝进入...");
                } else {
                    activity.isActive = false;
                    activity.dismissCallDialog();
                }
                break;
            case 1003:
                activity.enterRoom();
                break;
            case 1013:
                // Codes 1013 and 1014 take the same steps: hide progress, then close the room.
                activity.dismissProgress();
                activity.closeRoom();
                break;
            case 1014:
                activity.dismissProgress();
                activity.closeRoom();
                break;
            case 1015:
                ClassUserInfo si = (ClassUserInfo) msg.obj;
                activity.refreshUserInfo(si);
                if ("T".equals(si.type) || "A".equals(si.type)
                        || !"A".equals(activity.currentStudent.type)) {

                    // EnterState_0 and EnterState_4 get the same treatment: dialog 3 with the
                    // callback message, and roomJoined set so the next 1006 is absorbed.
                    if (si.enterState == ClassUserInfo.UserEnterState.EnterState_0) {

                        activity.showCallDialog(3);

                        activity.callContentView.setText(si.callBackMessage);
                        activity.roomJoined = true;
                    } else if( si.enterState == ClassUserInfo.UserEnterState.EnterState_4 ){

                        activity.showCallDialog( 3 );

                        activity.callContentView.setText(si.callBackMessage);

                        activity.roomJoined = true;
                    }
                    else if (ClassUserInfo.UserEnterState.EnterState_1
                            .equals(si.enterState)) {
                        activity.dismissCallDialog();

                    }

                } else {
                    ToastUtil.showToast(activity,
                            "" + si.callBackMessage);
                }
                break;
            case 1004:
                ClassUserInfo ci = (ClassUserInfo) msg.obj;
                activity.refreshUserInfo(ci);
                activity.showTeacherEnteredTip();
                break;
            case 1005:// 继续等待黑板连接
                activity.showCallDialog(2);
                break;
            case 1006:
                // roomJoined absorbs one disconnect: after a join, the first 1006 only clears the
                // flag, and a second 1006 closes the dialog and shows the voice toast.
                if (activity.roomJoined) {
                    activity.roomJoined = false;
                } else {
                    activity.dismissCallDialog();
                    ToastUtil.showToast(activity,
                            "语音已断开，请使用第三方语音工具（QQ/微信语音等）");
                }
                break;
            case 1007:
                ToastUtil.showToast(activity,
                        "语音已断开，请使用第三方语音工具（QQ/微信语音等）");
                break;
            case 1011:
                activity.applyAuthState();
                break;
            case 1017:
                // A finished screen capture switches back to writing and shows the capture button as off.
                activity.setTouchMode(TestBlackboardActivity.MODE_WRITE);
                activity.captureButton.setBackgroundResource(R.drawable.class_screen_capture2);
                break;
        }
    }
}

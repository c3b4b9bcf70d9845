/*
 * Turns incoming and outgoing library messages into app broadcasts and local storage. An incoming
 * message with reason 0 is parsed as JSON to read its type and msg fields. Type 20 is forwarded
 * as-is. Type 10 is split into a file type and a payload. Any other type is broadcast as a list
 * update and saved through DataManager, tagged with the client chosen in shared preferences. Send
 * results, file-send progress and download completion are also reported as broadcasts, while user
 * status is only logged.
 */
package com.pelvano.student.connection;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.pelvano.log.core.Logger;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.MessageEntity;
import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.UcsMessage;
import com.lanlevio.tcp.packet.UcsStatus;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息
 */
class MessageHandler implements MessageListener {
    final ConnectionService service;

    MessageHandler(final ConnectionService svc) {
        this.service = svc;
    }

    @Override
    public void onReceiveUcsMessage(UcsReason reason, UcsMessage message) {
        // A nonzero reason marks a failed receive, which is only logged in the else branch.
        if (0 == reason.getReason()) {
            int type = 0;
            String msg = null;

            // If parsing fails, type stays 0 and msg stays null, so the message falls into the
            // generic branch below and is saved.
            try {
                JSONObject jsonObject = new JSONObject(message.toJSON());
                type = jsonObject.getInt("type");
                // 消息
                msg = jsonObject.get("msg").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 20 is rebroadcast on the file-list action with only the raw message text.
            if (20 == type) {
                Logger.logInfo("ConnectionService", "真的接收到新消息20：" + message.getMsg());
                Logger.logInfo("ConnectionService", "真的接收到新消息20：" + reason.toString()
                        + "=======" + message.toJSON().toString());
                Intent intent = new Intent(
                        "com.yzxproject.resetList_file");
                intent.putExtra("ucmsg", message.getMsg());
                service.sendBroadcast(intent);

            } else if (10 != type) {
                // Any type other than 10 and 20 ends up here, including 0 from a failed parse.
                Intent intent = new Intent(
                        "com.yzxproject.resetList_second");
                intent.putExtra("ucmsg", message.toJSON().toString());
                service.sendBroadcast(intent);
                Logger.logInfo("ConnectionService", "真的接收到新消息："
                        + message.getMsg());
                Logger.logInfo("ConnectionService", "真的接收到新消息："
                        + reason.toString() + "=======" + message.toJSON().toString());

                // The saved message is tagged with the selected client name, or with an empty
                // string when none is stored.
                String selected_client = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext()).getString("sel_clientName", "");
                MessageEntity me = new MessageEntity("", message.getFormuid(), selected_client, message.getMsg(), true, new Date().getTime());
                DataManager.getInstance(service.getApplicationContext()).saveMessage(me);
            } else if (10 == type) {
                Logger.logInfo("ConnectionService", "真的接收到新消息10 ："
                        + message.getMsg());
                Logger.logInfo("ConnectionService", "真的接收到新消息10 ："
                        + reason.toString() + "=======" + message.toJSON().toString());
                // The text before the first comma becomes the file type and the rest becomes the
                // payload. For example, "jpg,abc,def" gives type "jpg" and msg "abc,def". With no
                // comma, both hold the whole string.
                String fileType = msg;
                if (-1 < msg.indexOf(",")) {
                    fileType = msg.substring(0, msg.indexOf(","));
                    msg = msg.substring(msg.indexOf(",") + 1, msg.length());
                }
                Intent intent = new Intent(
                        "com.yzxproject.resetList_file");
                intent.putExtra("ucmsg", message.getMsg());
                intent.putExtra("msg", msg);
                intent.putExtra("type", fileType);
                service.sendBroadcast(intent);
            }
        } else {
            Logger.logInfo("ConnectionService", "接收到新消息(" + reason.getReason() + ")："
                    + reason.getMsg());
        }
    }

    @Override
    public void onSendUcsMessage(UcsReason reason, UcsMessage message) {
        // A non-null message counts as a successful send and refreshes the list. Otherwise a
        // non-null reason is broadcast as a failure code, and when both are null nothing is sent.
        if (message != null) {
            Logger.logInfo("ConnectionService", "onSendUcsMessage  发消息:" + message.toJSON());
            service.sendBroadcast(new Intent(
                    "com.yzxproject.resetList_second"));
        } else if (reason != null) {
            Logger.logInfo("ConnectionService", "onSendUcsMessage  消息发送:" + reason.getReason());
            service.sendBroadcast(new Intent(
                    "com.yzxproject.end_failed").putExtra("reason",
                    reason.getReason()));
        }
    }

    @Override
    public void onSendFileProgress(int progress) {
        Logger.logDebug("ConnectionService", "发送文件进度:" + progress);
        service.sendBroadcast(new Intent("com.lanlevio.send_file")
                .putExtra("result", progress));
    }

    @Override
    public void onDownloadAttachedProgress(String instanceId, String url,
                                           int current, int totle) {
        Logger.logDebug("ConnectionService", "下载文件进度:" + current
                + "    " + totle);
        // Only the callback where current reaches the total refreshes the list; earlier progress
        // is only logged.
        if (current >= totle) {
            Logger.logDebug("ConnectionService", "下载文件完成:" + url);
            service.sendBroadcast(new Intent(
                    "com.yzxproject.resetList_second"));
        }
    }

    @Override
    public void onUserState(ArrayList users) {
        Logger.logDebug("ConnectionService", "onUserState:" + users.size());
        for (int i = 0; i < users.size(); i++) {
            // The list is raw, so each entry is cast to UcsStatus before its fields are read.
            UcsStatus node = (UcsStatus) users.get(i);
            Logger.logDebug("ConnectionService", node.getUid() + " " + node.getNetmode() + " "
                    + node.getPv() + " " + node.isOnline());
        }
    }
}

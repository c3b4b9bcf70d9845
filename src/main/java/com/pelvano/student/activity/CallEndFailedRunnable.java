/*
 * Shows a short toast on the UI thread for an end-failed broadcast, choosing its text from the
 * intent's integer "reason" extra.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.widget.Toast;

class CallEndFailedRunnable implements Runnable {

    final CallStateReceiver receiver;
    private final Intent intent;

    CallEndFailedRunnable(CallStateReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra reads as 0, and 0 or any code not listed below keeps the generic
        // unknown-error text.
        int reason = intent.getIntExtra("reason", 0);
        String msg = "未知错误";
        switch (reason) {
            case 300231:
                msg = "消息接收者或者消息类型不能为空或接收者ID过长";
                break;
            case 300246:
                msg = "发送消息文本过长,不能大于500";
                break;
            case 300232:
                msg = "消息接收者只能为数字";
                break;
            case 300244:
                msg = "消息类型冲突或不存在(自定义类型在10-29之间)";
                break;
            case 300245:
                msg = "发送文件不存在或者文件不能为中文";
                break;
            case 300228:
                msg = "发送文件超时";
                break;
            case 300229:
                msg = "发送文件成功但反回JSON错误";
                break;
            case 300227:
                msg = "文件不能大于100M";
                break;
        }
        // The toast uses the activity of the fragment that owns the receiver, so that fragment
        // must still be attached when this runs.
        Toast.makeText(receiver.owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}

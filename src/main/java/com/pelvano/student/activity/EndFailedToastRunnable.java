/*
 * Posted to the UI thread for end_failed broadcasts. It turns the intent's reason code into text
 * and shows it as a short toast over the fragment's activity.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.widget.Toast;

/**
 * 发送错误提示
 */
class EndFailedToastRunnable implements Runnable {
	private final Intent intent;
	final CallEventReceiver receiver;

	EndFailedToastRunnable(CallEventReceiver callEventReceiver,
			Intent intent) {
		this.receiver = callEventReceiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		// A missing reason reads as 0, which matches no case. Like any unlisted code, it keeps the
		// generic unknown-error text.
		int reason = intent.getIntExtra("reason", 0);
		String text = "未知错误";
		switch (reason) {
		case 300227:
			text = "文件不能大于100M";
			break;
		case 300228:
			text = "发送文件超时";
			break;
		case 300229:
			text = "发送文件成功但反回JSON错误";
			break;
		case 300231:
			text = "消息接收者或者消息类型不能为空或接收者ID过长";
			break;
		case 300232:
			text = "消息接收者只能为数字";
			break;
		case 300244:
			text = "消息类型冲突或不存在(自定义类型在10-29之间)";
			break;
		case 300245:
			text = "发送文件不存在或者文件不能为中文";
			break;
		case 300246:
			text = "发送消息文本过长,不能大于500";
			break;
		}
		Toast.makeText(this.receiver.fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}

/*
 * Runnable that HomeCallStateReceiver posts to the UI thread for a failure broadcast. It maps the
 * intent's integer "reason" extra to a Chinese error text and shows it as a short toast on the
 * owning fragment's activity.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.widget.Toast;

class CallFailedRunnable implements Runnable
{
	final HomeCallStateReceiver	receiver;

	CallFailedRunnable(HomeCallStateReceiver receiver, Intent intent)
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	private final Intent	intent;

	@Override
	public void run()
	{
		String errorMsg;
		// A missing reason reads as 0 and falls to the unknown-error text. For example, 300246
		// shows the text-too-long message.
		switch (intent.getIntExtra("reason", 0))
		{
		case 300231:
			errorMsg = "消息接收者或者消息类型不能为空或接收者ID过长";
			break;
		case 300232:
			errorMsg = "消息接收者只能为数字";
			break;
		case 300244:
			errorMsg = "消息类型冲突或不存在(自定义类型在10-29之间)";
			break;
		case 300245:
			errorMsg = "发送文件不存在或者文件不能为中文";
			break;
		case 300246:
			errorMsg = "发送消息文本过长,不能大于500";
			break;
		case 300227:
			errorMsg = "文件不能大于100M";
			break;
		case 300228:
			errorMsg = "发送文件超时";
			break;
		case 300229:
			errorMsg = "发送文件成功但反回JSON错误";
			break;
		default:
			errorMsg = "未知错误";
		}
		Toast.makeText(receiver.owner.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
	}
}

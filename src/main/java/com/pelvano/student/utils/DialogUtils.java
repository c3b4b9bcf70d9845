/*
 * Builds the app's dialogs. createLoadingDialog returns a styled loading dialog that the caller
 * must show and dismiss, while showAlert and showConfirmDialog build standard alert dialogs with
 * fixed Chinese button labels and show them at once.
 */
package com.pelvano.student.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvano.student.R;

/** 对话框帮助类 */
public class DialogUtils {

	/**
	 * 加载对话框
	 * @param context 上下文
	 * @param msg 对话框提示
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);
		
		int width = DensityUtils.getScreenWidth(context);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the window width to 60 percent of the screen width, e.g. 1080 px gives 648.
		lp.width = (int)(0.60 * width);

		TextView textView = (TextView) dialog.findViewById(R.id.tvLoad);
		// A null or empty msg falls back to the sending_request string resource.
		if (msg != null && msg.length() != 0) {
			textView.setText(msg);
		} else {
			textView.setText(R.string.sending_request);
		}
		return dialog;
	}
	
	//确定按钮弹出框
	public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With a null listener, the button only dismisses the dialog.
        builder.setTitle(title).setMessage(message)
               .setPositiveButton("确定", null).create().show();
    }
	
	/**
	 * 弹出消息对话框
	 */
	public static void showConfirmDialog(Context mContext, String title, String message, 
            DialogInterface.OnClickListener btnOkListener, DialogInterface.OnClickListener btnCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Either listener may be null, and clicking either button dismisses the dialog.
        builder.setTitle(title).setMessage(message)
               .setPositiveButton("确定", btnOkListener)
               .setNegativeButton("取消", btnCancelListener)
               .create().show();
    }
}

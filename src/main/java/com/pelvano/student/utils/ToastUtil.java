/*
 * Shows short or long toasts from text or a string resource through one static Toast that every
 * method reuses. A new message replaces the text and duration of the existing toast instead of
 * queuing another, and the context is used only when the first toast is created.
 */
package com.pelvano.student.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {


	private static Toast toast;
	/**
	 * 显示字符串的通知
	 * @param context
	 * @param text 文本内容
	 */
	public static void showToast(Context context,String text) {
	    if(toast == null){
	        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else{
	        toast.setText(text);
	        toast.setDuration(Toast.LENGTH_SHORT);
        }

		toast.show();
	}
	/**
	 * 获取字符串资源显示的通知
	 * @param context 上下文对象
	 * @param resId 文本资源ID
	 */
	public static void showToastRes(Context context,int resId) {
        if(toast == null){
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }else{
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
	}
	public static void showLongToastRes(Context context,int resId) {
        if(toast == null){
            toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        }else{
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }
		toast.show();
	}

	public static void showCenteredToastRes(Context context,int resId) {
        if(toast == null){
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            // Gravity is set only when the shared toast is first created, so centering sticks to
            // every later toast if this runs first and is skipped if another method ran first.
            toast.setGravity(Gravity.CENTER,0,0);
        }else{
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
		toast.show();
	}

	public static void showCenteredToast(Context context,String text) {
        if(toast == null){
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
        }else{
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

		toast.show();
	}

}

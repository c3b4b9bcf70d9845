/*
 * Holds the message codes and user-facing texts for reconnection and for users entering, leaving
 * or being awaited in the classroom. It also has a helper that packs a code and a text into an
 * Android Message, and a constant of 15 kept with them.
 */
package com.pelvano.libs.business.models;

import android.os.Message;

public class Reconnect {
	
	// ----------------------------------------------------------------------------
	// 用户重连状态跟进
	// ----------------------------------------------------------------------------
	
	//自己重连成功
	public static final int ONESELF_SUCCESS = 110;
	public static final String ONESELF_SUCCESS_MSG = "重连成功...";		
	
	/**
	 * Own-side codes are 110 and 111, the no-network code is 120 and the other party's are 100 and
	 * 101, so a handler can tell them apart by what alone.
	 */
	public static final int ONESELF_ERROR = 111;
	//自己重连未连接，提示网络不稳定，正在重连
	public static final String ONESELF_ERROR_MSG = "网络不稳定，正在重连...";			
	
	public static final int RECONNECT_ERROR = 120;
	public static final String RECONNECT_ERROR_MSG = "网络未连接，请先连接网络!!!";	
	
	//对方重连回调消息
	public static final int ORTHER_SUCCESS = 100;
	public static final String ORTHER_SUCCESS_MSG = "重连成功...";		
	
	//对方重连未连接，提示网络不稳定，请等待重连
	public static final int ORTHER_ERROR = 101;
	public static final String ORTHER_ERROR_MSG = "网络不稳定，请等待重连...";
	
	// ----------------------------------------------------------------------------
	// 用户登入后状态跟进
	// ----------------------------------------------------------------------------
	public static final String USER_INFO_ENTER_MSG = "进入教室...";
	public static final String USER_INFO_EXIT_MSG = "退出教室...";
	
	//用户未进入前，系统提示消息
	public static final String USER_INFO_WAIT_MSG = "正在等待%1$s进入...";
	
	
	
	/**
	 * 封装信息
	 */
	public static Message getMessage(int what, String obj) {
		// A new Message is built on each call; obj holds the text, so a receiver can cast it to
		// String.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

		
	//重连次数
	public final static int RECONNECT_NUM = 15;

}

/*
 * Each notify method writes an info log line and then calls the matching abstract send method,
 * which a subclass implements to build and deliver the actual message. The send methods are
 * protected, so outside callers reach delivery only through the notify methods and their logging.
 */
package com.pelvano.libs.rooms.messaging;

import android.util.Log;

import com.pelvano.libs.draw.DrawBoard;
import com.pelvano.libs.draw.shape.Shape;

/**
 * The teaching room notifier that wrap and delivery message to send.
 */
public abstract class RoomNotifier {

	public void notifyEntered() {
		Log.i("yimi.libs", "[告知对方]我已进入 ...");
		sendEntered();
	}
	public void notifyHandshake() {
		Log.i("yimi.libs", "[告知对方]可以握手 ...");
		sendHandshake();
	}
	/**
	 * shape must not be null, because its class name is read for the log before sendDrawShape
	 * runs; board is only concatenated, so a null board logs as null.
	 */
	public void notifyDrawShape(Shape shape,DrawBoard board) {
		Log.i("yimi.libs", "[告知对方]绘制[图形]" + shape.getClass().getSimpleName() + " ..."+board);
		sendDrawShape(shape,board);
	}
	public void notifyColor(int color) {
		Log.i("yimi.libs", "[告知对方]更改颜色 ...");
		sendColor(color);
	}
	public void notifyUndo() {
		Log.i("yimi.libs", "[告知对方]撤销操作 ...");
		sendUndo();
	}
	public void notifyAuthorize(boolean authorized,String id) {
		// Only the log text depends on the flag; grants and revocations both go to sendAuthorize
		// with the same id.
		Log.i("yimi.libs", authorized?"[告知对方]授权 ...":"[告知对方]取消授权 ...");
		sendAuthorize(authorized,id);
	}

	public void notifyExit() {
		Log.i("yimi.libs", "[告知对方]我已退出 ...");
		sendExit();
	}
	public void notifyExitAndFinish() {
		Log.i("yimi.libs", "[告知对方]我已退出，课程结束 ...");
		sendExitAndFinish();
	}
	public void notifyAddBoard(int index) {
		Log.i("yimi.libs", "[告知对方]增加画板 ...");
		sendAddBoard(index);
	}
	public void notifyRemoveBoard(int index) {
		Log.i("yimi.libs", "[告知对方]移除画板 ...");
		sendRemoveBoard(index);
	}
	/**
	 * picUrl arrives as an array; calling with no URLs passes an empty array, not null, to
	 * sendAddImages.
	 */
	public void notifyAddImages(int index,String...picUrl) {
		Log.i("yimi.libs", "[告知对方]批量增加图片...");
		sendAddImages(index,picUrl);
	}
	public void notifyMoveToBoard(int index) {
		Log.i("yimi.libs", "[告知对方]移至画板 ...");
		sendMoveToBoard(index);
	}
	public void notifyClearRoom() {
		Log.i("yimi.libs", "[告知对方]清空云教室");
		sendClearRoom();
	}
	
	public void notifyStartSilent() {
		Log.i("yimi.libs", "[告知对方]开始无声教室");
		sendStartSilent();
	}
	
	public void notifyForbidEntry() {
		Log.i("yimi.libs", "[告知附属学生]禁止进入教室");
		sendForbidEntry();
	}
	
	/** 告知对方 - 我已进入 */
	abstract protected void sendEntered();
	/** 告知对方 - 可以握手 */
	abstract protected void sendHandshake();
	/** 告知对方 - 绘制[图形] */
	abstract protected void sendDrawShape(Shape shape,DrawBoard board);
	/** 告知对方 - 更改颜色 */
	abstract protected void sendColor(int color);
	/** 告知对方 - 撤销操作 */
	abstract protected void sendUndo();
	/** 告知对方 - 授权 */
	abstract protected void sendAuthorize(boolean authorized,String id);
	/** 告知对方 - 我已退出 */
	abstract protected void sendExit();
	/** 告知对方 - 我已退出，课程结束 */
	abstract protected void sendExitAndFinish();
	/** 告知对方 - 增加画板 */
	abstract protected void sendAddBoard(int index);
	/** 批量添加图片 */
	abstract protected void sendAddImages(int index,String...picUrl);
	/** 告知对方 - 移除画板 */
	abstract protected void sendRemoveBoard(int index);
	/** 告知对方 - 移至画板 */
	abstract protected void sendMoveToBoard(int index);
	/** 告知对方清空云教室 */
	abstract protected void sendClearRoom();
	/**开始无声教室*/
	abstract protected void sendStartSilent();
	/**禁止进入教室*/
	abstract protected void sendForbidEntry ();
	
}

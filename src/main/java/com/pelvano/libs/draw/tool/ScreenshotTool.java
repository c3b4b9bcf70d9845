/*
 * Lets the user drag out a rectangle on the canvas and previews it while dragging. On commit it
 * crops that area from the room's first canvas layer and uploads it. setRoomAndUser must be called
 * before commit, since commit uses the room without a null check.
 */
package com.pelvano.libs.draw.tool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.rooms.CloudRoom;

public class ScreenshotTool extends BaseTool {

	private CloudRoom pageController;
	private int userId;

	private Point startPoint;
	private Point endPoint;

	public void setRoomAndUser(CloudRoom room, int userId) {
		this.pageController = room;
		this.userId = userId;
	}

	@Override
	protected void clearPoints() {
		this.startPoint = null;
		this.endPoint = null;
	}

	@Override
	public void onPointerDown(double x, double y) {
		startPoint = new Point((int) x, (int) y);
	}

	@Override
	protected void onPointerMove(double x, double y) {
		endPoint = new Point((int) x, (int) y);
	}

	@Override
	public void draw(Painter painter) {
		if (startPoint == null || endPoint == null) return;

		int left, right, top, bottom;
		// 求出左边最小值
		if (startPoint.x < endPoint.x) {
			left = startPoint.x;
			right = endPoint.x;
		} else {
			left = endPoint.x;
			right = startPoint.x;
		}
		// 求出顶部最小值
		if (startPoint.y < endPoint.y) {
			top = startPoint.y;
			bottom = endPoint.y;
		} else {
			top = endPoint.y;
			bottom = startPoint.y;
		}

		// That example is 150 by 150, so the green outline is drawn; if either side is under 100,
		// the warning text appears at the start point instead. commit uses the same 100 limit and
		// the same corner logic, so the two must change together.
		if (right - left >= 100 && bottom - top >= 100)
			painter.drawRect(new Rect(left, top, right, bottom), Color.GREEN, 4);
		else
			painter.drawText("截图区域过小", startPoint.x, startPoint.y, 40, Color.GREEN);
	}

	@Override
	protected void commit() {
		if (startPoint == null || endPoint == null) return;

		int left, right, top, bottom;
		// 求出左边最小值
		if (startPoint.x < endPoint.x) {
			left = startPoint.x;
			right = endPoint.x;
		} else {
			left = endPoint.x;
			right = startPoint.x;
		}
		// 求出顶部最小值
		if (startPoint.y < endPoint.y) {
			top = startPoint.y;
			bottom = endPoint.y;
		} else {
			top = endPoint.y;
			bottom = startPoint.y;
		}

		if (right - left >= 100 && bottom - top >= 100) {
			Bitmap bmp = this.pageController.getCanvas().getLayers()[0].crop(new Rect(left, top, right, bottom));
			if (bmp != null) {
				this.pageController.getImageUploader().sendBitmap(bmp, pageController.getCanvas().getTouchLayer().getWidth(), pageController.getCanvas().getTouchLayer().getHeight(), this.userId);
				this.pageController.objectEvents.notifyListener(this, null);
			} else {
				Log.i("yimi.draw", "截图失败！");
			}
		}
	}
}

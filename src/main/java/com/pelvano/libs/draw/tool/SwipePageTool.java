/*
 * Turns a drag into a page change on the room. Nothing is drawn, and on commit the larger axis of
 * movement decides the direction.
 */
package com.pelvano.libs.draw.tool;

import android.graphics.Point;

import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.rooms.CloudRoom;

public class SwipePageTool extends BaseTool {

	private CloudRoom pageController;

	private Point startPoint;
	private Point endPoint;

	public void setPageController(CloudRoom pageController) {
		this.pageController = pageController;
	}

	@Override
	protected void clearPoints() {
		this.startPoint = null;
		this.endPoint = null;
	}

	@Override
	public void onPointerDown(double x, double y) {
		this.startPoint = new Point((int) x, (int) y);
	}

	@Override
	protected void onPointerMove(double x, double y) {
		this.endPoint = new Point((int) x, (int) y);
	}

	@Override
	public void draw(Painter painter) {}

	@Override
	protected void commit() {
		if (startPoint == null || endPoint == null) return;

		int dx = endPoint.x - startPoint.x;
		int dy = endPoint.y - startPoint.y;
		// For start (100, 100) and end (40, 120), dx is -60 and dy is 20, so the horizontal branch
		// runs and nextPage is called. Equal movement on both axes falls to the vertical branch.
		if (Math.abs(dx) > Math.abs(dy)) {
			// 左右移动
			if (dx > 0) pageController.prevPage();
			else pageController.nextPage();
		} else {
			// 上下移动
			if (dy > 0) pageController.prevPage();
			else pageController.nextPage();
		}
	}
}

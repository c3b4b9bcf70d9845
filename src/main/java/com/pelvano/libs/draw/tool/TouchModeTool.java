/*
 * Shows a gray notice that the board's touch input is not enabled while the user drags, and hides
 * it once the gesture commits or the tool is reset; a tap without movement shows nothing.
 */
package com.pelvano.libs.draw.tool;

import android.graphics.Color;

import com.pelvano.libs.draw.Painter;

public class TouchModeTool extends BaseTool {

	private boolean touched = false;

	@Override
	public void draw(Painter painter) {
		if (touched) painter.drawText("未开启画板的触摸功能", painter.getWidth() / 2 - 200, painter.getHeight() / 2, 25, Color.GRAY);
	}

	@Override
	protected void clearPoints() {
		this.touched = false;
	}

	@Override
	protected void onPointerMove(double x, double y) {
		this.touched = true;
	}

	@Override
	public void onPointerDown(double x, double y) {}

	@Override
	protected void commit() {
		this.touched = false;
	}
}

/*
 * Backs one drawing layer with a bitmap and forwards drawing to a CanvasPainter bound to it.
 * allocate must run before anything else, because it creates the bitmap and canvas and gives the
 * painter a full-size viewport at offset zero. Draw calls take relative coordinates and convert
 * them to pixels against the current bitmap size.
 */
package com.pelvano.libs.draw;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.pelvano.libs.draw.shape.RelPoint;
import com.pelvano.libs.draw.shape.RelativeRect;
import com.pelvano.log.core.Logger;

public class BitmapLayer implements Layer {

	private Canvas canvas;
	private Bitmap bitmap;
	private final Painter painter = new CanvasPainter();

	/**
	 * A failed bitmap creation is logged and not rethrown, so the bitmap field then keeps its
	 * earlier value, or null if there was none.
	 */
	@Override
	public void allocate(int width, int height) {
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT);
			painter.setCanvas(canvas);
			painter.setViewport(0, 0, width, height);
		} catch (OutOfMemoryError e) {
			Logger.logError("whiteboard.libs", "Layer>>>>>>>>>" + e.getMessage());
		}
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap crop(Rect rect) {
		return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
	}

	public void clear() {
		painter.clear();
	}

	public void drawErasePath(RelPoint[] points, int width) {
		painter.drawErasePath(RelPoint.toPoints(points, this), width);
	}

	public void drawPath(RelPoint[] points, int color, int width) {
		painter.drawPath(RelPoint.toPoints(points, this), color, width);
	}

	/**
	 * With this layer's own painter the offsets are zero, so destin maps straight to pixels. A
	 * null destin makes the painter fill its whole viewport.
	 */
	@Override
	public void drawImage(Bitmap src, RelativeRect destin) {

		// Rect takes left, top, right, bottom, so the scaled width and height are added to the
		// left and top edges.
		Rect dstRect = destin == null ? null : new Rect(
				destin.getX(this) - painter.getOffsetX(),
				destin.getY(this) - painter.getOffsetY(),
				destin.getX(this) - painter.getOffsetX() + destin.getWidth(this),
				destin.getY(this) - painter.getOffsetY() + destin.getHeight(this));
		painter.drawImage(src, new Rect(0, 0, src.getWidth(), src.getHeight()), dstRect);
	}

	/**
	 * A null point is sent as (0, 0), which the painter then clamps to (20, 20).
	 */
	public void drawText(String text, RelPoint point, int textSize, int textColor) {
		painter.drawText(text,
				point == null ? 0 : point.scaledX(this),
				point == null ? 0 : point.scaledY(this),
				textSize,
				textColor);
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void recycle() {
		if (!bitmap.isRecycled()) bitmap.recycle();
	}

}

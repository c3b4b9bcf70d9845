/*
 * Declares pixel-level drawing onto a Canvas plus a viewport. setViewport stores an offset and
 * size that getOffsetX, getOffsetY, getWidth and getHeight report back to callers.
 */
package com.pelvano.libs.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public interface Painter {
	void setCanvas(Canvas c);

	void clear();

	void drawPath(Point[] points, int color, int width);

	void drawErasePath(Point[] points, int width);

	void drawImage(Bitmap src, Rect srcRect, Rect dstRect);

	void drawText(String text, int x, int y, int size, int color);

	void drawRect(Rect r, int color, int strokeWidth);

	int getWidth();

	int getHeight();

	int getOffsetX();

	int getOffsetY();

	void setViewport(int x, int y, int width, int height);
}

/*
 * Declares one bitmap layer: allocate sets its pixel size, the draw methods take relative
 * coordinates scaled to that size, and recycle releases the bitmap.
 */
package com.pelvano.libs.draw;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelvano.libs.draw.shape.RelPoint;
import com.pelvano.libs.draw.shape.RelativeRect;

public interface Layer {
	void allocate(int width, int height);

	void clear();

	Bitmap getBitmap();

	Bitmap crop(Rect rect);

	void drawErasePath(RelPoint[] points, int width);

	void drawPath(RelPoint[] points, int color, int width);

	void drawImage(Bitmap src, RelativeRect destin);

	void drawText(String text, RelPoint point, int textSize, int textColor);

	int getWidth();

	int getHeight();
	
	void recycle();
}

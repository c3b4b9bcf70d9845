/*
 * Renders strokes, erasures, images, text and rectangles onto an Android Canvas, reusing its Paint
 * objects. setCanvas must be called before any draw method. setViewport records an offset and size
 * that callers read back, and the painter itself uses the size only as the default image
 * destination. Strokes use a round-capped paint, while erasing and clear use a paint in PorterDuff
 * CLEAR mode, which makes the covered pixels fully transparent instead of painting a color.
 */
package com.pelvano.libs.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

public class CanvasPainter implements Painter {
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;

	/**
	 * Shared CLEAR transfer mode: pixels under anything drawn with it become transparent, whatever
	 * the paint color.
	 */
	public final static PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private Canvas canvas;

	private final Paint textPaint = new Paint();
	private final Paint strokePaint = new Paint();
	private final Paint clearPaint;

	public CanvasPainter() {
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);

		clearPaint = new Paint();
		clearPaint.setAntiAlias(true);
		clearPaint.setDither(true);
		clearPaint.setColor(Color.WHITE);
		clearPaint.setStyle(Style.STROKE);
		clearPaint.setStrokeJoin(Join.ROUND);
		clearPaint.setStrokeCap(Cap.SQUARE);
		clearPaint.setXfermode(clearMode);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void clear() {
		canvas.drawPaint(clearPaint);
	}

	/**
	 * Draws each pair of consecutive points as a separate segment. Zero or one point draws
	 * nothing, and two points draw one line.
	 */
	private void drawPolyline(Point[] points, int color, int width) {
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(width);
		for (int i = 0; i < points.length - 1; i++)
			this.canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, strokePaint);
	}

	private void drawErasePolyline(Point[] points, int width) {
		clearPaint.setStrokeWidth(width);
		for (int i = 0; i < points.length - 1; i++)
			this.canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, clearPaint);
	}

	/**
	 * Up to two points go through segment drawing. Three or more become one Path, so the round
	 * joins apply along the whole stroke.
	 */
	public void drawPath(Point[] points, int color, int width) {
		if (points.length < 3) {
			drawPolyline(points, color, width);
			return;
		}
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(width);
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++)
			path.lineTo(points[i].x, points[i].y);
		canvas.drawPath(path, strokePaint);
	}

	public void drawErasePath(Point[] points, int width) {
		if (points.length < 3) {
			drawErasePolyline(points, width);
			return;
		}
		clearPaint.setStrokeWidth(width);
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++)
			path.lineTo(points[i].x, points[i].y);
		canvas.drawPath(path, clearPaint);
	}

	/**
	 * A null srcRect takes the whole bitmap. A null dstRect stretches it over (0, 0, width,
	 * height) of the viewport and ignores the offset.
	 */
	public void drawImage(Bitmap src, Rect srcRect, Rect dstRect) {
		Log.i("whiteboard.draw", "DRAW_IMAGE: " +
				(srcRect == null ? src.getWidth() + "x" + src.getHeight() : srcRect.toString()) + " => " +
				(dstRect == null ? getWidth() + "x" + getHeight() : dstRect.toString()));
		Rect source = (srcRect != null ? srcRect : new Rect(0, 0, src.getWidth(), src.getHeight()));
		Rect destin = (dstRect != null ? dstRect : new Rect(0, 0, getWidth(), getHeight()));
		canvas.drawBitmap(src, source, destin, null);
	}

	public void drawText(String text, int x, int y, int size, int color) {
		Log.i("whiteboard.draw", "DRAW_TEXT: [" + x + "x" + y + "]" + text);
		textPaint.setTextSize(size);
		textPaint.setColor(color);
		// Coordinates are clamped to at least 20, so (5, 300) becomes (20, 300). y is the text
		// baseline, so a small y would otherwise cut off the glyphs above it.
		x = x <= 20 ? 20 : x;
		y = y <= 20 ? 20 : y;
		canvas.drawText(text, x, y, textPaint);
	}

	public void drawRect(Rect r, int color, int strokeWidth) {
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(strokeWidth);
		canvas.drawRect(r, strokePaint);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public int getOffsetX() {
		return this.offsetX;
	}

	@Override
	public int getOffsetY() {
		return this.offsetY;
	}

	@Override
	public void setViewport(int x, int y, int width, int height) {
		this.offsetX = x;
		this.offsetY = y;
		this.width = width;
		this.height = height;
	}

}

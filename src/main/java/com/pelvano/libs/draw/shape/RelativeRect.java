/*
 * Stores a rectangle as a relative origin plus width and height in thousandths of the layer, so it
 * can be placed on a layer of any size.
 */
package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.Layer;
import com.pelvano.libs.draw.Painter;

public class RelativeRect {
	private final RelPoint origin;
	private final int widthRatio, heightRatio;

	/**
	 * Only the origin gets the painter's offset, and width and height are only scaled. For
	 * example, 400 pixels on an 800-pixel layer stores 500, which getWidth on a 1200-pixel layer
	 * turns into 600.
	 */
	public RelativeRect(int absOffsetX, int absOffsetY, int absWidth,
			int absHeight, Painter painter, Layer layer) {
		this.widthRatio = absWidth * 1000 / layer.getWidth();
		this.heightRatio = absHeight * 1000 / layer.getHeight();
		this.origin = new RelPoint(absOffsetX, absOffsetY, painter, layer);
	}

	public RelativeRect(int xRatio, int yRatio, int widthRatio, int heightRatio) {
		this.origin = new RelPoint(xRatio, yRatio);
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
	}

	public int getX(Layer layer) {
		return origin.scaledX(layer);
	}

	public int getY(Layer layer) {
		return origin.scaledY(layer);
	}

	public RelPoint getOrigin() {
		return origin;
	}

	public int getWidth(Layer layer) {
		return widthRatio * layer.getWidth() / 1000;
	}

	public double getWidthRatio() {
		return widthRatio / 1000.0;
	}

	public int getHeight(Layer layer) {
		return heightRatio * layer.getHeight() / 1000;
	}

	public double getHeightRatio() {
		return heightRatio / 1000.0;
	}

}

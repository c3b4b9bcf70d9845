/*
 * Declares a shape set that can be drawn to a layer, with a changed-since-drawn flag.
 */
package com.pelvano.libs.draw;

import com.pelvano.libs.draw.shape.Shape;

public interface ShapeCollection {
	void clear();

	void draw(Layer target);

	void add(Shape shape);

	void remove(Shape shape);

	void markModified();

	boolean isModified();
}

/*
 * Keeps shapes in insertion order with a modified flag. Every change sets the flag, and draw
 * repaints only when it is set, then clears it.
 */
package com.pelvano.libs.draw;

import com.pelvano.libs.draw.shape.Shape;

import java.util.ArrayList;

public class ShapeList implements ShapeCollection {

	private final ArrayList<Shape> shapes;
	private boolean modified;

	public ShapeList() {
		shapes = new ArrayList<Shape>();
		this.modified = false;
	}

	public boolean isModified() {
		return this.modified;
	}

	public void clear() {
		synchronized (this) {
			shapes.clear();
			this.modified = true;
		}
	}

	public void add(Shape e) {
		synchronized (this) {
			shapes.add(e);
			this.modified = true;
		}
	}

	public void remove(Shape e) {
		synchronized (this) {
			shapes.remove(e);
			this.modified = true;
		}
	}

	public void markModified() {
		synchronized (this) {
			this.modified = true;
		}
	}

	/**
	 * An unchanged list draws nothing, so after a layer is cleared the caller must call
	 * markModified to get the shapes painted again.
	 */
	public void draw(Layer target) {
		synchronized (this) {
			if (modified) {
				for (Shape shape : shapes)
					shape.draw(target);
				modified = false;
			}
		}
	}

}

/*
 * Declares something that can render itself onto a given Painter.
 */
package com.pelvano.libs.draw;

public interface Paintable {
	void paintTo(Painter p);
}

/*
 * Interface for a drawing tool with pointer, commit, draw and clear hooks.
 */
package com.pelvano.libs.draw.tool;

import com.pelvano.libs.draw.Painter;

public interface Tool {
	void onPointerDown(double x, double y);

	void onCommit();

	void draw(Painter painter);

	void clear();
}

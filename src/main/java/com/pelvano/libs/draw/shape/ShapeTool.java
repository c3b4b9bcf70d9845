/*
 * Base for tools that turn captured input into shapes and commit them one by one, in array order,
 * to the room's current page.
 */
package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.tool.BaseTool;
import com.pelvano.libs.rooms.CloudRoom;

public abstract class ShapeTool extends BaseTool {

	private CloudRoom room;

	public CloudRoom getRoom() {
		return room;
	}

	public void setRoom(CloudRoom room) {
		this.room = room;
	}

	protected abstract Shape[] createShapes();

	@Override
	protected void commit() {
		// reset runs even when no shapes were produced.
		Shape[] shapes = createShapes();
		reset();
		if (shapes == null || shapes.length <= 0) return;
		for (Shape shape : shapes)
			room.getCurrentPage().commit(shape);
	}

}

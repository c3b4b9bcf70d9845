/*
 * Tracks a board's drawing history as stacks of shapes kept in step with two shape layers indexed
 * by each shape's type field, so type must be 0 or 1. Pushing a shape onto a stack also adds it to
 * its layer, and popping or removing takes it out again. The commit methods also broadcast the
 * shape through the messager with the room's canvas. Keyed stacks and layer pairs are created on
 * first lookup and kept in maps. As an event listener it marks an image shape's layer modified.
 */
package com.pelvano.libs.rooms;

import android.util.Log;

import com.pelvano.libs.draw.ShapeCollection;
import com.pelvano.libs.draw.ShapeList;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.draw.shape.Shape;
import com.pelvano.libs.event.Listener;
import com.pelvano.libs.rooms.messaging.BaseMessager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class BoardHistory implements Listener<ImageShape> {

	static class ActionStack extends Stack<Shape> {

		private static final long serialVersionUID = 1L;

		public String getName() {
			return null;
		}

		public void setName(String name) {
		
		}

	}

	private final ActionStack undoStack = new ActionStack();
	private final ActionStack redoStack = new ActionStack();
	private final List<ActionStack> stackList = new ArrayList<ActionStack>();
	private final HashMap<String, ActionStack> pageStacks = new HashMap<String, ActionStack>();
	private final HashMap<String, ShapeCollection[]> pageLayers = new HashMap<String, ShapeCollection[]>();
	private final BaseMessager.TeachingMessager messager;
	/**
	 * Two layers, addressed by shape.type in every push, remove and pop.
	 */
	private ShapeCollection[] layers = new ShapeCollection[] { new ShapeList(),
			new ShapeList() };
	private String boardKey;

	public void setBoardKey(String key) {
		boardKey = key;
	}

	public String getBoardKey() {
		return boardKey;
	}

	private final CloudRoom room;

	public BoardHistory(CloudRoom room,
			BaseMessager.TeachingMessager messager) {
		this.room = room;
		this.messager = messager;
	}

	public void commit(Shape shape) {
		this.pushUndo(shape);
		this.messager.notifyDrawShape(shape, this.room.getCanvas());
	}

	public void pushUndo(Shape shape) {
		undoStack.push(shape);
		getLayers()[shape.type].add(shape);
	}

	public void pushRedo(Shape shape) {
		redoStack.push(shape);
		getLayers()[shape.type].add(shape);
	}

	public void removeUndo(Shape shape) {
		undoStack.remove(shape);
		getLayers()[shape.type].remove(shape);
	}

	public void removeRedo(Shape shape) {
		redoStack.remove(shape);
		getLayers()[shape.type].remove(shape);
	}

	/**
	 * Does nothing on an empty stack, and never pops a type-0 shape that is the only entry: [A
	 * type 0] stays, while [A type 0, B type 1] pops B and removes it from layer 1. The undo is
	 * broadcast only after a pop.
	 */
	public void undo() {
		if (undoStack.size() == 0)
			return;
		else if (undoStack.size() == 1 && undoStack.peek().type == 0)
			return;
		Shape shape = undoStack.pop();
		getLayers()[shape.type].remove(shape);
		messager.notifyUndo();
	}

	/**
	 * Same guards as undo, but nothing is sent through the messager.
	 */
	public void redo() {
		if (redoStack.size() == 0)
			return;
		else if (redoStack.size() == 1 && redoStack.peek().type == 0)
			return;
		Shape shape = redoStack.pop();
		getLayers()[shape.type].remove(shape);
	}

	public int undoCount() {
		return this.undoStack.size();
	}

	public int redoCount() {
		return this.redoStack.size();
	}

	public ShapeCollection[] getLayers() {
		return this.layers;
	}

	@Override
	public void onEvent(Object sender, ImageShape e) {
		// Flags the image's layer as changed without adding or removing any shape.
		getLayers()[e.type].markModified();

	}

	public void commitForKey(Shape shape, String key) {
		this.pushUndoForKey(shape, key);
		this.messager.notifyDrawShape(shape, this.room.getCanvas());
	}

	public void pushUndoForKey(Shape shape, String key) {
		getStackForKey(key).push(shape);
		Log.e("CloudBoard", "map_status>>" + pageStacks);
		getLayers()[shape.type].add(shape);

	}

	/**
	 * Pops through redoForKey, so the same empty and lone-type-0 guards apply, then sends
	 * notifyUndo even when nothing was popped.
	 */
	public void undoForKey(String key) {
		redoForKey(key);
		messager.notifyUndo();
	}

	public void redoForKey(String key) {
		ActionStack stack = getStackForKey(key);
		if (stack.size() == 0)
			return;
		else if (stack.size() == 1 && stack.peek().type == 0)
			return;
		Shape shape = getStackForKey(key).pop();
		getLayers()[shape.type].remove(shape);
	}

	/**
	 * Creates and stores an empty stack the first time a key is asked for, so later calls with
	 * that key share one stack.
	 */
	public ActionStack getStackForKey(String key) {
		ActionStack stack = pageStacks.get(key);
		if (stack == null) {
			stack = new ActionStack();
			pageStacks.put(key, stack);
		}
		return stack;
	}

	/**
	 * Same lazy creation as getStackForKey, giving each key its own pair of empty layers.
	 */
	public ShapeCollection[] getLayersForKey(String key) {
		ShapeCollection[] layers = pageLayers.get(key);
		if (layers == null) {
			layers = new ShapeCollection[] { new ShapeList(), new ShapeList() };
			pageLayers.put(key, layers);
		}
		return layers;
	}
}

/*
 * Android view that paints a board from two shape collections, each rendered into its own bitmap
 * layer, then draws extra paintables and the current tool's stroke on top. Touches go to the
 * current tool. Redraw requests post a message to an InvalidateHandler, which invalidates the
 * view. Layer bitmaps, the touch painter and the destination rectangle are created lazily from the
 * view's size at first use. Installing new layer data marks every collection modified so the next
 * onDraw rebuilds each bitmap.
 */
package com.pelvano.libs.rooms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelvano.libs.classroom.BaseMessager;
import com.pelvano.libs.draw.BitmapLayer;
import com.pelvano.libs.draw.CanvasPainter;
import com.pelvano.libs.draw.DrawBoard;
import com.pelvano.libs.draw.Layer;
import com.pelvano.libs.draw.Paintable;
import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.draw.ShapeCollection;
import com.pelvano.libs.draw.tool.BaseTool;
import com.pelvano.libs.event.Notifier;

import java.util.ArrayList;

public class CloudBoardView extends View implements DrawBoard {

	public CloudBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Layer[] layers;
	private Painter touchLayer;
	private ShapeCollection[] layersData;
	private BaseTool toucher;
	public final Notifier<Object> notifier = new Notifier<Object>();
	private final ArrayList<Paintable> elements = new ArrayList<Paintable>();

	private Rect drawRect;
	private BaseMessager messager;
	private boolean editable = true;

	/**
	 * Cached on first call, so it keeps the width and height the view had at that moment.
	 */
	private Rect getRect() {
		if (drawRect == null)
			drawRect = new Rect(0, 0, getWidth(), getHeight());
		return drawRect;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		boolean boardDirty = false;
		// layersData is indexed by bitmap-layer position, so it must hold at least as many
		// collections as there are layers (two). Only modified collections are re-rendered;
		// unchanged bitmaps are drawn as they are.
		if (getLayers() != null && getLayersData() != null) {
			for (int i = 0; i < getLayers().length; i++) {
				if (getLayersData()[i].isModified()) {
					Log.i("yimi.draw", "[Layer]" + i + " Changed!");
					getLayers()[i].clear();
					getLayersData()[i].draw(getLayers()[i]);
					boardDirty = true;
				}
				canvas.drawBitmap(getLayers()[i].getBitmap(), null, getRect(),
						null);
			}
		}
		// Fires at most once per frame, with null data, and only if some layer was rebuilt.
		if (boardDirty)
			notifier.notifyListener(this, null);
		// The touch painter is pointed at this frame's canvas, so elements and the stroke draw
		// directly over the layers.
		getTouchLayer().setCanvas(canvas);

		for (Paintable p : this.elements) {
			p.paintTo(this.getTouchLayer());
		}
		// 如果有画笔，画出当前笔画
		if (toucher != null)
			toucher.draw(getTouchLayer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still reported as consumed while not editable.
		if (!editable) return true;
		// getAction is not masked, so multi-touch actions that carry a pointer index fall to
		// default and end the stroke; toucher must be set before any touch arrives.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			toucher.finish();
			this.requestRedraw(true);
			break;
		case MotionEvent.ACTION_UP:
			toucher.finish();
			this.requestRedraw(true);
			break;
		// A new stroke starts here, with no redraw until the first move.
		case MotionEvent.ACTION_DOWN:
			toucher.reset();
			toucher.onPointerDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_OUTSIDE:
			toucher.finish();
			this.requestRedraw(true);
			break;
		case MotionEvent.ACTION_MOVE:
			toucher.onPointerDrag(event.getX(), event.getY());
			this.requestRedraw(true);
			break;
		default:
			toucher.finish();
			this.requestRedraw(true);
			break;
		}
		return true;
	}

	// 请求重绘；force 为 false 时只在有图层被修改时重绘
	@Override
	public void requestRedraw(boolean force) {
		// Locked on this view; if no collection is modified nothing is posted, and getLayersData
		// must not be null here.
		if (!force) {
			synchronized (this) {
				for (ShapeCollection col : getLayersData()) {
					if (col.isModified()) {
						handler.sendMessage(Message.obtain());
						break;
					}
				}
			}
		} else {
			handler.sendMessage(Message.obtain());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new InvalidateHandler(this);

	@Override
	public void loadLayers(ShapeCollection[] layerData, int canvasId) {
	}

	@Override
	public Layer[] getLayers() {
		if (layers == null) {
			Log.i("yimi.libs", "CANVAS FOR LAYERS: " + getWidth() + "x"
					+ getHeight());
			// Sized from the view at first call; later size changes do not reallocate them.
			layers = new Layer[] { new BitmapLayer(), new BitmapLayer() };
			layers[0].allocate(getWidth(), getHeight());
			layers[1].allocate(getWidth(), getHeight());
		}
		return layers;
	}

	@Override
	public ShapeCollection[] getLayersData() {
		return layersData;
	}

	@Override
	public void setLayersData(ShapeCollection[] layersData) {
		this.layersData = layersData;
		for (ShapeCollection col : layersData) {
			col.markModified();
		}
		this.requestRedraw(true);
	}

	@Override
	public Painter getTouchLayer() {
		if (touchLayer == null) {
			Log.i("yimi.libs", "CANVAS FOR TOUCH_LAYERS: " + getWidth() + "x"
					+ getHeight());
			touchLayer = new CanvasPainter();
			touchLayer.setViewport(0, 0, this.getWidth(), this.getHeight());
		}
		return touchLayer;
	}

	@Override
	public void addElement(Paintable paintable) {
		this.elements.add(paintable);
	}

	@Override
	public void removeElement(Paintable paintable) {
		this.elements.remove(paintable);
	}

	@Override
	public BaseTool getToucher() {
		return toucher;
	}

	@Override
	public void setToucher(BaseTool toucher) {
		this.toucher = toucher;
	}

	/**
	 * 设置canvas大小
	 * @see com.pelvano.libs.draw.DrawBoard#setCanvasSize(int, int, int, int)  
	 */
	@Override
	public void setCanvasSize(int x, int y, int width, int height) {
		// Only the touch painter's viewport changes; bitmap layers and the draw rectangle keep
		// their size.
		this.getTouchLayer().setViewport(x, y, width, height);		
	}

	@Override
	public void setMessager(BaseMessager messager) {
		this.messager = messager;
	}

	/**
	 * Uploader and downloader are both just added to the elements painted above the layers each
	 * frame.
	 */
	@Override
	public void setImageUploader(Paintable uploader) {
		addElement(uploader);
	}

	@Override
	public void setImageDownloader(Paintable downloader) {
		addElement(downloader);
	}

	/** While not editable (an upload is running) touches are ignored. */
	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
		requestRedraw(true);
	}
}

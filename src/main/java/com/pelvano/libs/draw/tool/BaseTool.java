/*
 * Template for drawing tools: subclasses supply the pointer, draw and commit hooks while the final
 * methods keep a per-tool drag counter. A single static dispatcher is shared by every tool.
 */
package com.pelvano.libs.draw.tool;

import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.event.Notifier;

/**
 * 工具
 * <p>
 * 工具使用画板参数{@link Painter}进行绘图。
 * <p>
 * 工具本身向外提供一个事件源{@link Notifier}，监听器一般是用户请求的响应。
 */
public abstract class BaseTool {

	/**
	 * 工具空闲状态码
	 */
	public static final int IDLE = 0;

	/**
	 * 事件提示器，一般是工具请求行为的响应。由具体实现确定
	 */
	public static final Notifier<Object> dispatcher = new Notifier<>();

	private int pointerCount = IDLE;

	/**
	 * 重置操作
	 */
	public final void reset() {
		// The drag count is zeroed before the subclass clears its points, so the next gesture
		// starts fresh.
		this.pointerCount = IDLE;
		clearPoints();
	}

	public final void onPointerDrag(double x, double y) {
		pointerCount++;
		onPointerMove(x, y);
	}

	public final void finish() {
		if (pointerCount >= IDLE)
			commit();
		else
			dispatcher.notifyListener(this, null);
	}

	public abstract void onPointerDown(double x, double y);

	protected abstract void onPointerMove(double x, double y);

	protected abstract void clearPoints();

	public abstract void draw(Painter painter);

	protected abstract void commit();
}

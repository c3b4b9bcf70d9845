/*
 * Queues image shapes for download and runs at most one DownloadWorker thread at a time, guarded
 * by the downloading flag. Shapes offered while the worker runs are picked up in the same pass.
 * Listeners on finished are called from the worker thread for each shape. paintTo shows how many
 * downloads remain.
 */
package com.pelvano.libs.rooms;

import android.graphics.Color;
import android.util.Log;

import com.pelvano.libs.draw.Paintable;
import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.ListenerList;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 使用 ConcurrentLinkedQueue 作为单线程下载队列
 */
public class ImageDownloader implements Paintable {

	/**
	 * Shared with the worker thread, so a concurrent queue.
	 */
	Queue<ImageShape> pendingQueue = new ConcurrentLinkedQueue<ImageShape>();

	/**
	 * Cleared by resetDownloads, including the automatic reset when the queue runs empty.
	 */
	public final ListenerList<ImageShape> finished = new ListenerList<ImageShape>();

	/**
	 * This is read and written by both the caller's thread and the worker without synchronization.
	 */
	boolean downloading = false;

	final CloudRoom screen;

	public ImageDownloader(final CloudRoom screen) {
		this.screen = screen;
	}

	public void resetDownloads() {
		Log.i("yimi.libs", "重置图片下载器");
		this.downloading = false;
		this.pendingQueue.clear();
		this.finished.clear();
	}

	public void enqueueDownload(final ImageShape shape) {
		this.pendingQueue.offer(shape);
	}

	/**
	 * Enqueue shapes and register finished listeners before calling this. A second call while
	 * downloading only logs and returns.
	 */
	public void startDownload() {
		if (this.downloading) {
			Log.i("yimi.libs", "正在下载，请勿重复调用!");
			return;
		}
		this.downloading = true;

		final Thread thread = new Thread(new DownloadWorker(this));
		thread.start();
	}

	@Override
	public void paintTo(final Painter painter) {
		// Nothing is drawn once the queue is empty.
		if (this.pendingQueue.size() > 0)
			painter.drawText("剩余下载图片数 " + this.pendingQueue.size() + " ...", 20, painter.getHeight() - 80, 25,
					Color.RED);
	}
}

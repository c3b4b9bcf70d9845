/*
 * Runs on its own thread and drains ImageDownloader's pending queue one shape at a time. Each
 * shape's key is downloaded into the image cache, and the finished listeners are told about it.
 * When the queue is empty, the downloader's flag, queue and listeners are reset.
 */
package com.pelvano.libs.rooms;

import android.util.Log;

import com.pelvano.libs.draw.shape.ImageShape;

class DownloadWorker implements Runnable {
	final ImageDownloader owner;

	DownloadWorker(final ImageDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		do {
			final ImageShape shape = this.owner.pendingQueue.poll();
			if (shape == null) {
				Log.i("yimi.libs", "所有图片下载完成.");
				this.owner.downloading = false;
				// This also clears the finished listeners, so callers must register them again
				// before the next batch.
				this.owner.resetDownloads();
				return;
			} else
				try {
					this.owner.screen.getCacheManager().downloadToCache(shape.key);
				} catch (final Exception ex) {
					// A failed download is not retried. The error message becomes the shape's
					// text, and listeners are still notified below.
					shape.setText(ex.getMessage());
				}
			this.owner.finished.notifyListeners(this, shape);
		} while (this.owner.downloading);
	}
}

/*
 * Runs on a thread started by ImageCacheManager.fetchImageAsync. It downloads the path's image,
 * saves it under the path's hash name, and then reports either the path to successListener or the
 * exception message to errorListener. Both listeners run on this background thread.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.event.Consumer;

class ImageFetchTask implements Runnable {

	final ImageCacheManager owner;

	private final String path;

	private final Consumer successListener;

	private final Consumer errorListener;

	ImageFetchTask(final ImageCacheManager owner, final String path,
			final Consumer successListener, final Consumer errorListener) {
		this.owner = owner;
		this.path = path;
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	@Override
	public void run() {
		try {
			this.owner.saveBitmapToCache(ImageCacheManager.loadBitmap(this.path), this.path.hashCode() + ".jpg");
			this.successListener.accept(this.path);
		} catch (final Exception ex) {
			this.errorListener.accept(ex.getMessage());
		}
	}
};

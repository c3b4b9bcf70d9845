/*
 * Loads network images into ImageViews. load first tries the cache, then queues a LoadTask in
 * waiting. While idle, loadNext moves the next task to taskQueue and downloads it on a new thread.
 * The worker caches the bitmap and sends it as message 2 to the handler, which runs on the main
 * thread. Only one download runs at a time; later requests wait in waiting.
 */
package com.pelvano.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 网络图片加载: 内存缓存(BitmapLruCache), 一次下载一张, 结果经LoadHandler在主线程显示。
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * Sized in the constructor to one eighth of Runtime.maxMemory().
	 */
	final BitmapLruCache cache;
	/** The task being downloaded; LoadHandler takes it off when its bitmap arrives. */
	final Queue<LoadTask> taskQueue = new LinkedList<LoadTask>();
	/**
	 * Requests not yet started, in arrival order.
	 */
	private final LinkedList<LoadTask> waiting = new LinkedList<LoadTask>();
	/**
	 * Mirrors the head of waiting after every add and poll; null when nothing is waiting.
	 */
	LoadTask pendingLoad;
	/**
	 * Cleared by loadNext when a download starts; load starts a download only while this is true.
	 */
	boolean idle = true;
	boolean firstDisplay = true;
	private final Handler handler = new LoadHandler(this);

	static class LoadTask {
		final ImageView view;
		final String url;
		final int width;
		final int height;

		LoadTask(ImageView view, String url, int width, int height) {
			this.view = view;
			this.url = url;
			this.width = width;
			this.height = height;
		}
	}

	private ImageLoader() {
		cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
	}

	/**
	 * Synchronized so concurrent first calls still create a single instance; the context argument
	 * is not used.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Shows the image at url in view, scaled down to about width x height; defaultRes (0 = none)
	 * shows until it arrives.
	 */
	public void load(ImageView view, String url, int defaultRes, int width, int height) {
		// The tag records the url this view asked for last, even on a cache hit or an empty url.
		view.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		// An empty url leaves the default image showing and queues nothing.
		if (url == null || url.length() == 0) {
			return;
		}
		waiting.add(new LoadTask(view, url, width, height));
		pendingLoad = waiting.peek();
		if (idle) {
			loadNext();
		}
	}

	void loadNext() {
		final LoadTask task = waiting.poll();
		pendingLoad = waiting.peek();
		if (task == null) {
			return;
		}
		idle = false;
		taskQueue.add(task);
		new Thread() {
			@Override
			public void run() {
				// Checked again on the worker thread because an earlier task may have already
				// cached the same url.
				Bitmap bitmap = cache.get(task.url);
				if (bitmap == null) {
					bitmap = download(task);
					if (bitmap != null) {
						cache.put(task.url, bitmap);
					}
				}
				// Sent even when bitmap is null, so failures also reach the handler.
				handler.obtainMessage(2, bitmap).sendToTarget();
			}
		}.start();
	}

	private static Bitmap download(LoadTask task) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			// Doubles the sample while halving still meets both targets. For 1600x1200 with a
			// 400x300 target: 800x600 fits, so 2; 400x300 fits, so 4; 200x150 does not, so 4. A
			// width or height of 0 or less keeps 1.
			int sample = 1;
			while (task.width > 0 && task.height > 0
					&& opts.outWidth / (sample * 2) >= task.width && opts.outHeight / (sample * 2) >= task.height) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * With fadeIn, the image animates from transparent to opaque over 300 ms.
	 */
	void displayBitmap(ImageView view, Bitmap bitmap, boolean fadeIn) {
		view.setImageBitmap(bitmap);
		if (fadeIn) {
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}
}

/*
 * Keeps images as JPEG files in a local directory, named by the url's hashCode plus ".jpg", and
 * treats the file's existence as the cache test. loadBitmap fetches and decodes a url. The save
 * path shrinks a bitmap by repeated halving until it fits the touch layer, then writes it.
 * getCachedBitmap reads files back but keeps only one decoded bitmap in memory at a time. Several
 * steps recycle bitmaps they were handed, so callers must not use a bitmap after passing it in.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.draw.Paintable;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.ErrorFactory;
import com.pelvano.libs.common.CodecUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 本地图片缓存，内存中只保留最近使用的一张图片
 */
public class ImageCacheManager implements Paintable {
	private static class CacheEntry {
		public final String path;

		public final Bitmap bitmap;

		public CacheEntry(final String path, final Bitmap bitmap) {
			this.path = path;
			this.bitmap = bitmap;
		}
	}

	/**
	 * At most one entry stays here after getCachedBitmap returns. Older bitmaps are recycled when
	 * evicted.
	 */
	private final Queue<CacheEntry> cacheQueue = new LinkedList<ImageCacheManager.CacheEntry>();

	private final String cachePath;

	private final CloudRoom screen;

	/**
	 * The path must be a non-empty existing directory. A trailing separator is added if missing,
	 * so "/data/cache" becomes "/data/cache/" and file names can be appended directly.
	 */
	public ImageCacheManager(final String path, final CloudRoom screen) {
		if (CodecUtils.isEmpty(path))
			throw ErrorFactory.argumentNull("path", "ImageCacheManager.setCachePath(String path)");
		final File file = new File(path);
		if (!file.isDirectory() || !file.exists())
			throw ErrorFactory.argumentInvalid("path", "ImageCacheManager.setCachePath(String path)");
		Log.i("yimi.libs", "设置图片缓存目录：" + path);
		this.cachePath = path.endsWith("/") || path.endsWith("\\") ? path : path + "/";
		this.screen = screen;
	}

	public String getCachePath() {
		if (this.cachePath == null)
			throw ErrorFactory.argumentNull("_path",
					"Please call ImageCacheManager.setCachePath(String path) before other options.");
		return this.cachePath;
	}

	/**
	 * This never returns null. Network errors, undecodable data and out-of-memory all become a
	 * RuntimeException with a message. The stream and connection are closed in finally, and errors
	 * from closing them are ignored.
	 */
	public static Bitmap loadBitmap(final String url) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		Bitmap bitmap = null;
		try {
			Log.i("yimi.libs", "开始下载: " + url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			inputStream = connection.getInputStream();
			// decodeStream returns null for data that is not an image, which is reported as a
			// failed download.
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (bitmap == null)
				throw new RuntimeException("不是有效的图片");
			Log.i("yimi.libs", "下载完成: " + url);
		} catch (final OutOfMemoryError oom) {
			throw new RuntimeException("图片加载失败：请删除无用的画板");
		} catch (final Exception ex) {
			throw new RuntimeException("图片下载失败：" + ex.getMessage());
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (final Exception ex) {
				}
			if (connection != null)
				try {
					connection.disconnect();
				} catch (final Exception ex) {
				}
		}
		return bitmap;
	}

	/**
	 * 同步下载到缓存
	 */
	public void downloadToCache(final String url) {
		// The file name depends only on url.hashCode(), so urls with equal hash codes share one
		// cache entry.
		if (!isCached(url))
			saveBitmapToCache(loadBitmap(url), url.hashCode() + ".jpg");
	}

	/**
	 * If the url is not cached yet, the bitmap is handed to saveBitmap, which recycles it. If the
	 * url is already cached, the bitmap is left untouched.
	 */
	public void cacheBitmap(final String url, final Bitmap bitmap) {
		if (!isCached(url))
			saveBitmapToCache(bitmap, url.hashCode() + ".jpg");
	}

	/**
	 * 异步下载到缓存
	 */
	public void fetchImageAsync(final String path, final Consumer<String> successListener,
			final Consumer<String> errorListener) {
		if (isCached(path)) {
			successListener.accept(path);
		} else {
			final Thread thread = new Thread(new ImageFetchTask(this, path, successListener,
					errorListener));
			thread.start();
		}
	}

	/**
	 * Makes a half-size copy: it re-encodes to JPEG at quality 50 and decodes with inSampleSize 2,
	 * so 2000x1500 becomes 1000x750. The original bitmap is not recycled here.
	 */
	private static Bitmap compressBitmap(final Bitmap original) {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		original.compress(Bitmap.CompressFormat.JPEG, 50, stream);

		final ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decoding only fills the size fields in options and yields
		// no pixel bitmap, which is why the recycle below checks for null.
		final Bitmap bounds = BitmapFactory.decodeStream(input, null, options);
		try {
			input.close();
		} catch (final Exception ex) {
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		final ByteArrayInputStream input2 = new ByteArrayInputStream(stream.toByteArray());
		final Bitmap compressed = BitmapFactory.decodeStream(input2, null, options);
		if (bounds != null && !bounds.isRecycled())
			bounds.recycle();
		try {
			input2.close();
		} catch (final Exception ex) {
		}
		try {
			stream.close();
		} catch (final Exception ex) {
		}
		return compressed;
	}

	/**
	 * 当内存不足时， 安卓系统会抛出 OOM (out of memory)异常
	 */
	public static Bitmap scaleBitmap(final Bitmap original, final int width, final int height) {
		Bitmap bm = original;
		if (bm.getWidth() > width || bm.getHeight() > height) {
			Log.i("yimi.draw", "正在压缩照片: " + bm.getWidth() + "x" + bm.getHeight() + " ...");
			do {
				bm = compressBitmap(bm);
				Log.i("yimi.draw", "压缩后: " + bm.getWidth() + "x" + bm.getHeight() + " ...");
			} while (bm.getWidth() > width || bm.getHeight() > height);
			if (!original.isRecycled())
				original.recycle();
		}
		return bm;
	}

	void saveBitmapToCache(final Bitmap original, final String name) {
		saveBitmap(original, this.getCachePath() + name, this.screen.getCanvas().getTouchLayer().getWidth(),
				this.screen.getCanvas().getTouchLayer().getHeight());
	}

	public static void saveBitmap(final Bitmap original, final String path, final int width,
			final int height) {
		// bm is original when no scaling was needed, so recycling bm below also releases the
		// caller's bitmap.
		final Bitmap bm = scaleBitmap(original, width, height);

		Log.i("yimi.draw", "保存为本地图片: " + path);
		OutputStream output = null;
		final File file = new File(path);
		// Any old file is deleted first so that a new image fully replaces it.
		if (file.exists()) {
			file.delete();
		}
		boolean saved;
		try {
			output = new FileOutputStream(path);
		} catch (final FileNotFoundException e) {
			throw ErrorFactory.create(e);
		}
		saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, output);
		try {
			output.close();
		} catch (final Exception ex) {
		}
		if (!bm.isRecycled())
			bm.recycle();
		// This is checked after the stream is closed and bm recycled, so the failure is reported
		// with resources already released.
		if (!saved)
			throw ErrorFactory.create("IMAGE save failed: " + path);
	}

	/**
	 * 如果发生异常则返回空
	 */
	synchronized public Bitmap getCachedBitmap(final String path) {
		if (CodecUtils.isEmpty(path) || !isCached(path))
			return null;
		for (final CacheEntry entry : this.cacheQueue) {
			if (entry.path.equals(path)) {
				return entry.bitmap;
			}
		}
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeFile(this.getCachePath() + path.hashCode() + ".jpg");
			Log.i("yimi.draw", "加入缓存: " + path);
			// decodeFile can return null for a damaged file, and that null is stored and returned
			// as is.
			this.cacheQueue.add(new CacheEntry(path, bmp));
			if (this.cacheQueue.size() > 1) {
				final CacheEntry oldEntry = this.cacheQueue.poll();
				Log.i("yimi.draw", "移除缓存: " + oldEntry.path);
				if (oldEntry.bitmap != null && !oldEntry.bitmap.isRecycled())
					oldEntry.bitmap.recycle();
			}
		} catch (final Exception ex) {
			bmp = null;
		}
		return bmp;
	}

	private boolean isCached(final String path) {
		return new File(this.getCachePath() + path.hashCode() + ".jpg").exists();
	}

	@Override
	public void paintTo(final Painter painter) {
	}
}

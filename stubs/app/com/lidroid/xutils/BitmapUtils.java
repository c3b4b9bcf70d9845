/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members the app calls,
 * written from its callers.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads an image by URI into a view, handing the work on to Universal-Image-Loader. */
public class BitmapUtils {
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        config.bitmapConfig = bitmapConfig;
    }

    public void configDefaultBitmapMaxSize(BitmapSize maxSize) {
        config.maxSize = maxSize;
    }

    public void configDefaultLoadingImage(int resId) {
        config.loadingImage = resId;
    }

    public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        if (config.loadingImage != 0 && container instanceof ImageView) {
            ((ImageView) container).setImageResource(config.loadingImage);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(config.bitmapConfig)
                .cacheInMemory(true).build();
        ImageSize size = config.maxSize == null ? null
                : new ImageSize(config.maxSize.getWidth(), config.maxSize.getHeight());
        ImageLoader.getInstance().loadImage(uri, size, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Always reports URI as the source, even when Universal-Image-Loader serves the
                // bitmap from its memory cache, unlike xUtils, which reports MEMORY_CACHE or
                // DISK_CACHE for a cache hit.
                callBack.onLoadCompleted(container, uri, loadedImage, config, BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, config);
            }
        });
    }
}

/*
 * Builds album data from the device's image store and sets up the shared image loader that shows
 * those photos. loadAlbums scans every external image row, keeps only buckets named Camera, and
 * groups rows by bucket id into PhotoAlbum objects holding PhotoItem entries. initImageLoader must
 * run once before display. Callers then use imageLoader with displayOptions, optionally with a
 * FadeInImageListener.
 */
package com.pelvano.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvano.libs.event.R2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 此类作为相册数据工具类
 */
public class AlbumHelper {

    /**
     * Column order matters: loadAlbums reads _ID, BUCKET_ID and BUCKET_DISPLAY_NAME at fixed
     * positions 3, 4 and 5, so reordering this array breaks it.
     */
    static private final String[] ALBUM_PROJECTION = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * 从图片库获取相机相册的图片数据
     */
    public static List<PhotoAlbum> loadAlbums(Context context) {
        List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ALBUM_PROJECTION);
        Map<String, PhotoAlbum> map = new HashMap<String, PhotoAlbum>();
        // Holds the Camera album being filled; every album collected in map is returned.
        PhotoAlbum tempItem = null;
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = cursor.getString(index);
            String photoID = cursor.getString(3);
            String bucketID = cursor.getString(4);
            String bucketName = cursor.getString(5);
            // Buckets are keyed by id, not name, so two Camera buckets with different ids become
            // two separate albums.
            if ("Camera".equals(bucketName)) {
                if (!map.containsKey(bucketID)) {
                    // The first row of a bucket fixes the album's photoId; later rows only raise
                    // the count and add items.
                    tempItem = new PhotoAlbum();
                    tempItem.setName(bucketName);
                    tempItem.setPhotoId(Integer.parseInt(photoID));
                    tempItem.setCount("1");
                    tempItem.getPhotoItems().add(new PhotoItem(Integer.valueOf(photoID), path));
                    map.put(bucketID, tempItem);
                    tempItem.setCoverPath(path);
                } else {
                    tempItem = map.get(bucketID);
                    // Count is kept as a string, so each row parses and rewrites it: three rows in
                    // one bucket go "1", "2", "3".
                    tempItem.setCount(String.valueOf(Integer.parseInt(tempItem.getCount()) + 1));
                    tempItem.getPhotoItems().add(new PhotoItem(Integer.valueOf(photoID), path));
                    // The cover ends up as the path of the last row the cursor returns for that
                    // bucket.
                    tempItem.setCoverPath(path);
                }
            }
        }
        cursor.close();
        // HashMap values come back in no defined order, so album order may differ between calls.
        list.addAll(map.values());
        return list;
    }

    /**
     * 获取图片文件夹名字
     */
    public static String getParentDirName(String fileAbsolutePath) {
        // Strips the file name, then everything up to the last remaining slash:
        // "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera", then "Camera". A path with no
        // slash makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String temp = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf('/'));
        return temp.substring(temp.lastIndexOf('/') + 1, temp.length());
    }

    /*
     * ImageLoader配置参数
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R2.Drawable.ic_stub)
            .showImageForEmptyUri(R2.Drawable.ic_empty)
            .showImageOnFail(R2.Drawable.ic_error)
            .displayer(new RoundedBitmapDisplayer(20))
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        // LIFO serves the most recent request first. Only one size per image is kept in the 2 MB
        // LRU memory cache. The disk cache is capped at 50 MB and 100 files, each named by an MD5
        // hash of its URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024) // 2 Mb
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(100)
                .writeDebugLogs().build();

        // Must run before imageLoader is used to display images, since it configures the same
        // shared ImageLoader.getInstance() instance.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Attach to display calls so an image fades in over 500 ms the first time its URI finishes
     * loading and appears at once on later loads.
     */
    public static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all instances and threads share it; entries are never
         * removed, so it grows with each distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The target view must be an ImageView, or this cast throws ClassCastException.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}

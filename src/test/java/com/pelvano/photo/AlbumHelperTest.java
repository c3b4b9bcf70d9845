/*
 * Checks AlbumHelper against a fake media ContentProvider: albums are built from the rows it
 * returns, with their count, cover and photos, and the shared ImageLoader shows a placeholder for
 * a null image and a rounded bitmap once a real PNG loads. A cached px-to-sp conversion must agree
 * with the uncached one.
 */
package com.pelvano.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvano.libs.event.R2;
import com.pelvano.student.R;
import com.pelvano.student.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Native graphics make Bitmap.compress write a real PNG that the image loader can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumHelperTest {

    /** The device's image store: two photos in a Camera bucket, one in another Camera bucket, one elsewhere. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor rejects rows whose length differs from the projection, so AlbumHelper
            // must ask for exactly six columns, in this order: name, path, a zero, id, bucket id,
            // bucket name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"a.jpg", "/sdcard/DCIM/Camera/a.jpg", 0, "11", "b1", "Camera"});
            cursor.addRow(new Object[]{"c.png", "/sdcard/Pictures/c.png", 0, "13", "b2", "Screenshots"});
            cursor.addRow(new Object[]{"b.jpg", "/sdcard/DCIM/Camera/b.jpg", 0, "12", "b1", "Camera"});
            cursor.addRow(new Object[]{"d.jpg", "/storage/card/Camera/d.jpg", 0, "14", "b3", "Camera"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraAlbumIsListedAndItsImagesShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered under the media authority, so AlbumHelper's query lands in Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        List<PhotoAlbum> albums = AlbumHelper.loadAlbums(activity);
        assertEquals(2, albums.size());
        // The order of the albums is not fixed, so the album whose count is not "1" is taken as
        // Camera.
        PhotoAlbum camera = albums.get("1".equals(albums.get(0).getCount()) ? 1 : 0);
        assertEquals("Camera", camera.getName());
        assertEquals("2", camera.getCount());
        // The album's id is that of its first photo, a.jpg with id 11, while its cover is b.jpg,
        // its last photo.
        assertEquals(11, camera.getPhotoId());
        assertEquals("/sdcard/DCIM/Camera/b.jpg", camera.getCoverPath());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", camera.getPhotoItems().get(0).getPath());
        assertEquals("Camera", AlbumHelper.getParentDirName(camera.getCoverPath()));

        assertEquals(ScreenUtils.pxToSp(activity, 320), ScreenUtils.pxToSpCached(activity, 320));

        AlbumHelper.initImageLoader(activity);
        assertTrue(ImageLoader.getInstance().isInited());
        ImageView view = new ImageView(activity);
        // The placeholder resource in R2 must match the app's R.
        assertEquals(R.drawable.ic_empty, R2.Drawable.ic_empty);
        AlbumHelper.imageLoader.displayImage(null, view, AlbumHelper.displayOptions);
        // A null URI shows the ic_empty drawable from the display options.
        assertEquals(R.drawable.ic_empty, shadowOf(view.getDrawable()).getCreatedFromResId());

        File png = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final String uri = "file://" + png.getAbsolutePath();
        // FadeInImageListener records each URI it displays in a static set, which the wait polls.
        AlbumHelper.imageLoader.displayImage(uri, view, AlbumHelper.displayOptions, new AlbumHelper.FadeInImageListener());
        TestSupport.waitFor(() -> AlbumHelper.FadeInImageListener.displayedImages.contains(uri), 10000);
        // The display options draw the loaded image as a RoundedDrawable.
        assertTrue(view.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }
}

package com.pelvano.student.model;

import android.graphics.Bitmap;

/**
 * A sketchpad page's background image: its path, scale, whether it is shown (checked), whether it
 * is drawn height-fitted and centred (visible), and the bitmap once loaded.
 */
public class PhotoItem {
    private String path;
    private float scaleX, scaleY;
    private boolean checked, visible;
    private Bitmap bitmap;

    public PhotoItem() {
    }

    /**
     * Starts with no bitmap and visible false. update never touches visible, so it keeps its value
     * across path changes.
     */
    public PhotoItem(String path, float scaleX, float scaleY, boolean checked) {
        update(path, scaleX, scaleY, checked);
    }

    /** A new path drops the bitmap loaded for the old one. */
    public void update(String path, float scaleX, float scaleY, boolean checked) {
        this.path = path;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.checked = checked;
        // The bitmap is cleared even when the path is unchanged, so any call to update leaves the
        // item needing its bitmap loaded again.
        this.bitmap = null;
    }

    public String getPath() {
        return path;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

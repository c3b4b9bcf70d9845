/*
 * Serializable record for one photo: its media-store id, its file path and a selection flag that
 * starts false.
 */
package com.pelvano.photo;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 8682674788506891598L;
    private int photoId;
    private boolean selected;
    private String path;

    public PhotoItem(int id, String path) {
        photoId = id;
        selected = false;
        this.path = path;
    }

    /**
     * Leaves path null, so getPath returns null until setPath is called.
     */
    public PhotoItem(int id, boolean selected) {
        photoId = id;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    @Override
    public String toString() {
        // The path is not included in this text.
        return "PhotoItem [photoID=" + photoId + ", select=" + selected + "]";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

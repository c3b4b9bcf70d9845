/*
 * Serializable album record filled by AlbumHelper.loadAlbums: a display name, a photo count, the
 * first photo's id, a cover path and the album's PhotoItem list. Fields are set through plain
 * setters, with no check that count matches the list size.
 */
package com.pelvano.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *图片基础数据类-相册
 */
public class PhotoAlbum implements Serializable {

    private static final long serialVersionUID = 1L;
    private String coverPath; //相册封面路径
    /**
     * Starts empty; setPhotoItems stores the caller's list itself, so later changes to that list
     * show here.
     */
    private List<PhotoItem> photoItems = new ArrayList<PhotoItem>();//组内的图片数据
    private String name;//相册名字
    /**
     * Held as a decimal string; loadAlbums parses and rewrites it for each added photo.
     */
    private String count;//相册内图片数目
    private int photoId;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public PhotoAlbum() {

    }

    public PhotoAlbum(String name, String count, int photoId) {
        this.name = name;
        this.count = count;
        this.photoId = photoId;
    }

    public List<PhotoItem> getPhotoItems() {
        return photoItems;
    }

    public void setPhotoItems(List<PhotoItem> photoItems) {
        this.photoItems = photoItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    @Override
    public String toString() {
        // Labels photoId as bitmap and the item list as bitList.
        return "PhotoAibum [name=" + name + ", count=" + count + ", bitmap=" + photoId + ", bitList=" + photoItems
                + "]";
    }

}

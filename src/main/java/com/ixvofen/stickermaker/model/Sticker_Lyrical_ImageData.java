/*
 * Describes one image for a picker: its path, album, folder name and id, plus a selection flag and
 * a counter. countadd and countremove move the counter up and down, and countremove clears the
 * selection when the count reaches zero.
 */
package com.ixvofen.stickermaker.model;

import android.text.TextUtils;

public class Sticker_Lyrical_ImageData {
    /**
     * Boxed, so getSelected returns null until setSelected is called.
     */
    Boolean Selected;

    public void setSelected(Boolean selected) {
        this.Selected = selected;
    }

    public Boolean getSelected() {
        return this.Selected;
    }

    public String folderName;
    public long id;
    public String imageAlbum;
    public String imagePath;
    int count;
    public int imageCount = 0;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImageAlbum(String imageAlbum) {
        this.imageAlbum = imageAlbum;
    }

    public String getImageAlbum() {
        return this.imageAlbum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Only a drop to exactly zero clears the flag. From 1 the count goes to 0 and Selected becomes
     * false, while from 0 it goes to -1 and the flag is left alone.
     */
    public void countremove() {
        this.count--;
        if (getCount() == 0) {
            setSelected(false);
        }
    }

    public void countadd() {
        this.count++;
    }

    /**
     * Reports imageCount, not count; with an empty or null path it falls back to the default
     * Object text.
     */
    public String toString() {
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        return "ImageData { imagePath=" + this.imagePath + ",folderName=" + this.folderName + ",imageCount=" + this.imageCount + " }";
    }
}

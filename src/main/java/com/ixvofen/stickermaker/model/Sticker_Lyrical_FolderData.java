/*
 * Holds one image folder: its display name, its path and the list of image entries found in it.
 * Every field is set and read through plain accessors with no checks, so each stays null until
 * set.
 */
package com.ixvofen.stickermaker.model;

import java.util.ArrayList;

public class Sticker_Lyrical_FolderData {
    public String getFolderName() {
        return this.folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<Sticker_Lyrical_ImageData> imageData) {
        this.imageData = imageData;
    }

    public ArrayList<Sticker_Lyrical_ImageData> getImageData() {
        return this.imageData;
    }

    public void setFolderPath(String folderPath) {
        this.folderpath = folderPath;
    }

    public String getFolderPath() {
        return this.folderpath;
    }

    String folderName;
    String folderpath;
    ArrayList<Sticker_Lyrical_ImageData> imageData;
}

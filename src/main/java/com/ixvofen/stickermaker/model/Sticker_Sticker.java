/*
 * Holds one sticker: its image file name, its emoji list, an optional content Uri and a size.
 * Instances cross Android component boundaries through Parcelable, which carries the name, emojis
 * and size in that order. The Uri is not written, so a copy rebuilt from a Parcel has a null uri.
 */
package com.ixvofen.stickermaker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker_Sticker implements Parcelable {
    public String imageFileName;
    public List<String> emojis;
    public Uri uri;


    public String getImageFileName() {
        return this.imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public List<String> getEmojis() {
        return this.emojis;
    }

    public void setEmojis(List<String> emojis) {
        this.emojis = emojis;
    }

    public Sticker_Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public Sticker_Sticker(String imageFileName, Uri uri, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.uri = uri;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other misaligns every later read.
     */
    public Sticker_Sticker(Parcel parcel) {
        this.imageFileName = parcel.readString();
        this.emojis = parcel.createStringArrayList();
        this.size = parcel.readLong();
    }

    public static final Creator<Sticker_Sticker> CREATOR = new Creator<Sticker_Sticker>() {
        public Sticker_Sticker createFromParcel(Parcel parcel) {
            return new Sticker_Sticker(parcel);
        }

        public Sticker_Sticker[] newArray(int size) {
            return new Sticker_Sticker[size];
        }
    };
    /**
     * Set only through setSize or the Parcel; the other constructors leave it 0.
     */
    public long size;

    public Sticker_Sticker() {
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * No file descriptors are written, hence 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageFileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.size);
    }

    public Uri getUri() {
        return this.uri;
    }

}

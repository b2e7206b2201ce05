/*
 * Plain bean pairing a summary string with an int value, held as the dj_getStarted entry of
 * Sticker_Flags_Model.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

public class Sticker_GetStarted {

    private String Summary;

    private int value;

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

/*
 * Plain holder of a Summary string and an int value. The fetch task fills it from the ads_type
 * JSON flag and saves the value under extraparameter.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

public class Sticker_AdsType {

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

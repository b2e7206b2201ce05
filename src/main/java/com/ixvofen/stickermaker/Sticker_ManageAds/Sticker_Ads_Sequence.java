/*
 * Plain bean pairing a summary string with a string value, held as the ads_sequence entry of
 * Sticker_Flags_Model.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

public class Sticker_Ads_Sequence {

    private String Summary;

    private String value;

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

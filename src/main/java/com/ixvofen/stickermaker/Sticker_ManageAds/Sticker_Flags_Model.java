/*
 * Plain bean grouping five settings holders: get-started, ad sequence, ad priority, ad type and
 * show-rate. Sticker_GetStarted and Sticker_ShowRate each carry a summary with an int value, while
 * Sticker_Ads_Sequence carries a summary with a string value.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

public class Sticker_Flags_Model {

    private Sticker_GetStarted dj_getStarted;

    private Sticker_Ads_Sequence ads_sequence;

    private Sticker_AdsPriority ads_priority;

    private Sticker_AdsType ads_type;

    private Sticker_ShowRate show_rate;

    public Sticker_GetStarted getDj_getStarted() {
        return dj_getStarted;
    }

    public void setDj_getStarted(Sticker_GetStarted dj_getStarted) {
        this.dj_getStarted = dj_getStarted;
    }

    public Sticker_Ads_Sequence getAds_sequence() {
        return ads_sequence;
    }

    public void setAds_sequence(Sticker_Ads_Sequence ads_sequence) {
        this.ads_sequence = ads_sequence;
    }

    public Sticker_AdsPriority getAds_priority() {
        return ads_priority;
    }

    public void setAds_priority(Sticker_AdsPriority ads_priority) {
        this.ads_priority = ads_priority;
    }

    public Sticker_AdsType getAds_type() {
        return ads_type;
    }

    public void setAds_type(Sticker_AdsType ads_type) {
        this.ads_type = ads_type;
    }

    public Sticker_ShowRate getShow_rate() {
        return show_rate;
    }

    public void setShow_rate(Sticker_ShowRate show_rate) {
        this.show_rate = show_rate;
    }
}

package com.ixvofen.stickermaker.Sticker_ManageAds;

/**
 * One popup ad from the config's Popup_Ads array: a trending app's fields plus its banner image.
 * is_redirect 1 means the dialog offers only Install and stays open after it.
 */
public class Sticker_AdsPopup extends Sticker_Trending_Apps_Model {

    private String ads_image;

    private int is_redirect;

    public String getAds_image() {
        return ads_image;
    }

    public void setAds_image(String ads_image) {
        this.ads_image = ads_image;
    }

    public int getIs_redirect() {
        return is_redirect;
    }

    public void setIs_redirect(int is_redirect) {
        this.is_redirect = is_redirect;
    }

}

/*
 * Plain data holder for one trending-app tile, filled through its setters and read through its
 * getters with no checks of its own. Sticker_AdsPopup extends it, so a popup ad carries these same
 * four fields.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

/**
 * One tile of the config's Trending_Apps array; app_id is the store package the tile opens.
 */
public class Sticker_Trending_Apps_Model {

    private String app_id;

    private String app_name;

    private String app_description;

    /**
     * Kept as a plain string; nothing in this class loads it or checks its form.
     */
    private String app_icon;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_description() {
        return app_description;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

}

package com.ixvofen.stickermaker.Sticker_ManageAds;

/**
 * App_Details of the config: the id and name of the app the config was made for.
 */
public class Sticker_App_Info {

    private String app_id;

    private String app_name;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

}

/*
 * Plain bean for one app record: app info, a popup ad list, a trending app list and a
 * Sticker_Flags_Model of settings. Sticker_AppConstant keeps a static list of these records.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import java.util.ArrayList;

public class Sticker_App_Manage_Model {

    private Sticker_App_Info App_Info;

    private ArrayList<Sticker_AdsPopup> Popup_Ads;

    /**
     * Same entry type as the rows Sticker_SplashAdapter shows in its grid.
     */
    private ArrayList<Sticker_Trending_Apps_Model> Trending_Apps;

    private Sticker_Flags_Model Flags;

    public Sticker_App_Info getApp_Info() {
        return App_Info;
    }

    public void setApp_Info(Sticker_App_Info app_Info) {
        App_Info = app_Info;
    }

    public ArrayList<Sticker_AdsPopup> getPopup_Ads() {
        return Popup_Ads;
    }

    public void setPopup_Ads(ArrayList<Sticker_AdsPopup> popup_Ads) {
        Popup_Ads = popup_Ads;
    }

    public ArrayList<Sticker_Trending_Apps_Model> getTrending_Apps() {
        return Trending_Apps;
    }

    public void setTrending_Apps(ArrayList<Sticker_Trending_Apps_Model> trending_Apps) {
        Trending_Apps = trending_Apps;
    }

    public Sticker_Flags_Model getFlags() {
        return Flags;
    }

    public void setFlags(Sticker_Flags_Model flags) {
        Flags = flags;
    }

}

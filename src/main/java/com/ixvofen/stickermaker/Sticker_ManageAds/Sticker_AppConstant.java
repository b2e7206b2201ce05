/*
 * Holds preference keys, address prefixes and static state shared by the ad code, and picks the
 * network letter for each ad turn. Letters come from the comma-separated AdsType preference, where
 * AdsPosition is the next index and AdsTotalPosition the sequence length. Sticker_getNextAds
 * returns the entry and advances the position, while Sticker_getNextLoadAds returns the same entry
 * without writing, so a preload right after a show targets the next turn's network. Both fall back
 * to f when the setting is missing or empty.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.app.Activity;
import android.util.Log;

import com.virani.socialshare.ViraniPrefUtils;

import java.util.ArrayList;

public class Sticker_AppConstant {

    private final static String TAG = "Sticker_AppConstant";
    /**
     * Prefix to which an app id is appended.
     */
    public static final String adsManageUrl = "http://adserver.example/Ads/Services/app_services.php?app_id=";
    public static final String AdsType = "Sticker_AdsType";
    public static final String isRated = "isRated";
    public static final String AdsPosition = "AdsPosition";
    public static final String AdsTotalPosition = "AdsTotalPosition";
    public static ArrayList<Sticker_App_Manage_Model> appManageModelArrayList = new ArrayList<>();
    public static boolean Unity_TestMode = false;
    String CSV = "Google, Apple, Microsoft";
    public static Activity adsCurrentAcitvity;
    /**
     * Starts at -1 so the first increment in Sticker_getNextPriority yields 0 and the first show
     * call tries an ad.
     */
    public static int AdsPriority = -1;
    /**
     * Preference key for the ad-turn interval, which the show path reads with a default of 3.
     */
    public static String Priority = "Priority";
    public static int RateValue = 0;
    /**
     * Prefix that Sticker_SplashAdapter puts before each app icon path.
     */
    public static String halfUrl = "http://adserver.example/Ads/";
    public static String getStarted = "extraparameter";
    public static String facebook = "facebook";
    public static String unity = "unity";
    public static String type = "type";
    public static String extraparameter = "extraparameter";


    /**
     * Example: AdsType "f,g,u", AdsTotalPosition 3, position 0: returns f and stores 1, then g and
     * 2, then u and 3; at 3 the else branch returns f and stores 1. AdsTotalPosition is expected
     * to be at most the entry count, since the position indexes the split array.
     */
    public static String Sticker_getNextAds(Activity activity) {

        String returnVal = "f";

        ViraniPrefUtils utils = new ViraniPrefUtils(activity);

        String adsSequenceTypes = utils.getString(Sticker_AppConstant.AdsType);

        if (adsSequenceTypes != null && !adsSequenceTypes.equals("")) {

            String adsTypes[] = adsSequenceTypes.split(",");

            if (adsTypes != null && adsTypes.length > 0) {

                int adsSequenceNum = utils.getInt(Sticker_AppConstant.AdsPosition, 0);
                int getTotalPOsition = utils.getInt(Sticker_AppConstant.AdsTotalPosition, 0);

                if (adsSequenceNum < getTotalPOsition) {
                    returnVal = adsTypes[adsSequenceNum];
                    utils.putInt(Sticker_AppConstant.AdsPosition, utils.getInt(Sticker_AppConstant.AdsPosition, 0)+1);
                    Log.e(TAG, "Sticker_getNextAds: "+returnVal);
                }else {
                    returnVal = adsTypes[0];
                    // Stores 1, not 0, because entry 0 is the one returned now.
                    utils.putInt(Sticker_AppConstant.AdsPosition, 1);
                    Log.e(TAG, "Sticker_getNextAds: "+returnVal);
                }

            }
        }

        return returnVal;
    }


    /**
     * Reads only; once the position reaches AdsTotalPosition it reports entry 0, which the next
     * Sticker_getNextAds call also returns.
     */
    public static String Sticker_getNextLoadAds(Activity activity) {

        String returnVal = "f";

        ViraniPrefUtils utils = new ViraniPrefUtils(activity);

        String adsSequenceTypes = utils.getString(Sticker_AppConstant.AdsType);

        if (adsSequenceTypes != null && !adsSequenceTypes.equals("")) {

            String adsTypes[] = adsSequenceTypes.split(",");

            if (adsTypes != null && adsTypes.length > 0) {

                int adsSequenceNum = utils.getInt(Sticker_AppConstant.AdsPosition, 0);
                int getTotalPOsition = utils.getInt(Sticker_AppConstant.AdsTotalPosition, 0);

                if (adsSequenceNum < getTotalPOsition) {
                    returnVal = adsTypes[adsSequenceNum];
                    Log.e(TAG, "Sticker_getNextAds Load: "+returnVal);
                }else {
                    returnVal = adsTypes[0];
                    Log.e(TAG, "Sticker_getNextAds Load: "+returnVal);
                }

            }
        }

        return returnVal;
    }






}

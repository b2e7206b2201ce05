package com.ixvofen.stickermaker.editor.utils;

import android.graphics.Bitmap;

import com.ixvofen.stickermaker.Sticker_MyApplication;
import com.ixvofen.stickermaker.editor.model.Sticker_AllStickerArtwork;
import com.ixvofen.stickermaker.utils.Sticker_Constant;

import java.io.File;
import java.util.ArrayList;

/**
 * Static hand-offs between screens. IdentifyActivity names the screen to open once the ad turn
 * ends (see Sticker_Ads_Manage_Class.Sticker_transActMethod); "" means none.
 */
public class Sticker_Constants {

    public static String IdentifyActivity = "";

    public static Bitmap bitmap;

    /**
     * The sticker being edited again and its file, set by the pack screen for the editor.
     */
    public static Bitmap sticker;

    public static File stickerpath;

    /**
     * Online artwork index (fonts and stickers); null until loaded.
     */
    public static ArrayList<Sticker_AllStickerArtwork> allStickerArrayList;

    /**
     * Preference key of the cached artwork index JSON.
     */
    public static String offlineData = "offlineData";

    public static boolean isConnected() {
        return Sticker_Constant.Sticker_isConnected(Sticker_MyApplication.getInstance());
    }
}

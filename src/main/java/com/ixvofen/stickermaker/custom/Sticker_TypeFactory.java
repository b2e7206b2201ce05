/*
 * Loads typefaces from the app's assets once, in the constructor, and returns them through
 * getters. The regular and bold typefaces currently come from the same asset file.
 */
package com.ixvofen.stickermaker.custom;

import android.content.Context;
import android.graphics.Typeface;

public class Sticker_TypeFactory {

    final String REGULAR ="VarelaRound-Regular_0.ttf";
    final String BOLD ="VarelaRound-Regular_0.ttf";

    Typeface regular;
    Typeface bold;


    public Sticker_TypeFactory(Context context) {
        // createFromAsset throws if the asset cannot be found, so building this object fails in
        // that case.
        regular = Typeface.createFromAsset(context.getAssets(), REGULAR);
        bold = Typeface.createFromAsset(context.getAssets(), BOLD);

    }

    public Typeface getRegular(){
        return regular;
    }

    public Typeface getbold(){
        return bold;
    }

}

package com.ixvofen.stickermaker;

import android.app.Application;
import android.graphics.Typeface;

import com.ixvofen.stickermaker.custom.Sticker_TypeFactory;

/**
 * Sticker_MyApplication is a singleton class.
 * so the object can be only one
 */

public class Sticker_MyApplication extends Application {
    public static Sticker_MyApplication IdentifyActivity;
    /**
     * mInstance is the instance of Sticker_MyApplication
     */
    private static Sticker_MyApplication mInstance;
    private Sticker_TypeFactory mFontFactory;

    /**
     * gets the instance of Sticker_MyApplication
     *
     * @return mInstance
     */
    public static synchronized Sticker_MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is set only here, so getInstance returns null until the platform has called
        // onCreate.
        mInstance = this;
    }

    /**
     * get the typeface which can be of two types
     * REGULAR for regular font
     * BOLD for bold font
     * any other value falls back to the regular font
     *
     * @param typefaceType to get the typeface
     */
    public Typeface getTypeFace(int typefaceType) {

        // The factory is built on the first call and reused for every later call.
        if (mFontFactory == null) {
            mFontFactory = new Sticker_TypeFactory(this);
        }

        Typeface typeface;
        switch (typefaceType) {

            case Constants.REGULAR:
                typeface = mFontFactory.getRegular();
                break;

            case Constants.BOLD:
                typeface = mFontFactory.getbold();
                break;

            default:
                typeface = mFontFactory.getRegular();
                break;
        }

        return typeface;
    }

    /**
     * Regular and bold constants represent the font style passed to getTypeFace
     */
    public interface Constants {

        int REGULAR = 1;

        int BOLD = 2;
    }


}

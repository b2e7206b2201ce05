package com.ixvofen.stickermaker.editor.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Where the editor keeps its files: the app's files dir, and the font folder that
 * Sticker_CopyFontBG fills from assets/font.
 */
public class Sticker_Configure {

    public static File GetFileDir(Context context) {
        return context.getFilesDir();
    }

    public static File GetFontDir(Context context) {
        return new File(GetFileDir(context), "font");
    }

    /**
     * True when assets/font holds the named font; "" and "default" stand for the default
     * typeface and always count as present.
     */
    public static boolean isAssertExist(String fontName, Context context) {
        if (fontName.equals("") || fontName.equals("default")) {
            return true;
        }
        try {
            return Arrays.asList(context.getAssets().list("font")).contains(fontName);
        } catch (IOException e) {
            return false;
        }
    }
}

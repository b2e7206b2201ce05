package com.ixvofen.stickermaker.stickerEditor.util;

import android.content.Context;

/**
 * Size helper for the pack screen.
 */
public class Sticker_ImageUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

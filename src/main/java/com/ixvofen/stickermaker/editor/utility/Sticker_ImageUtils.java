package com.ixvofen.stickermaker.editor.utility;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Size and bitmap helpers for the editor.
 */
public class Sticker_ImageUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales the bitmap to exactly width x height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

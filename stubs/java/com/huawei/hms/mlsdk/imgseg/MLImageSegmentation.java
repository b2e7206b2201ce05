/*
 * Stand-in for Huawei HMS ML Kit (plain stand-in: segmentation is a service we do not rebuild).
 * The result of the stand-in analyzer: the cut-out foreground and the analysed image.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/** Stand-in segmentation result. */
public class MLImageSegmentation {
    private final Bitmap foreground;
    private final Bitmap original;

    MLImageSegmentation(Bitmap foreground, Bitmap original) {
        this.foreground = foreground;
        this.original = original;
    }

    /** The analysed image with the background pixels made transparent. */
    public Bitmap getForeground() {
        return foreground;
    }

    /** No grey-scale mask is made by this stand-in. */
    public Bitmap getGrayscale() {
        return null;
    }

    public Bitmap getOriginal() {
        return original;
    }
}

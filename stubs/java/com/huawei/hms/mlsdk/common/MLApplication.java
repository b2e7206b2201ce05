/*
 * Stand-in for Huawei HMS ML Kit (plain stand-in: segmentation is a service we do not rebuild).
 * initialize does nothing; the stand-in needs no HMS Core or AppGallery configuration.
 */
package com.huawei.hms.mlsdk.common;

import android.content.Context;

/** Stand-in ML Kit application entry. */
public class MLApplication {

    public static void initialize(Context context) {
    }
}

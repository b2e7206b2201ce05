/* Stand-in for Google Mobile Ads (play-services-ads 19.x): no ad service here, initialize does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in entry point of Google Mobile Ads. */
public class MobileAds {

    public static void initialize(Context context) {
    }
}

/* Stand-in for Google Mobile Ads (play-services-ads 19.x): a load error, never made since no load is tried. */
package com.google.android.gms.ads;

/** Stand-in load error; it has no underlying cause. */
public class LoadAdError {

    public LoadAdError getCause() {
        return null;
    }
}

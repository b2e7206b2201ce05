/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.x): an interstitial that never fills.
 * loadAd does nothing and calls no listener, isLoaded answers false, show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in full-screen ad that is never loaded. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

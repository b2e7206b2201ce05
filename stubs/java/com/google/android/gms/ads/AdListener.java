/* Stand-in for Google Mobile Ads (play-services-ads 19.x): ad callbacks, never called since no ad fills. */
package com.google.android.gms.ads;

/** Stand-in ad listener with empty callbacks for subclasses to override. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}

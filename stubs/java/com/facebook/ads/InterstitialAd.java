/*
 * Stand-in for Meta Audience Network (audience-network-sdk 6.x): an interstitial that never fills.
 * loadAd does nothing and calls no listener, isAdLoaded answers false, show does nothing.
 */
package com.facebook.ads;

import android.content.Context;

/** Stand-in full-screen ad that is never loaded. */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Builds the load configuration; the listener is never called. */
    public static class InterstitialAdLoadConfigBuilder {

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }

    /** The load configuration passed to loadAd. */
    public static class InterstitialLoadAdConfig {
    }
}

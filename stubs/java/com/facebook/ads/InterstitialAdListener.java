/* Stand-in for Meta Audience Network (audience-network-sdk 6.x): interstitial callbacks, never called since no ad fills. */
package com.facebook.ads;

/** Stand-in interstitial listener. */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

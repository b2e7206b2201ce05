/* Stand-in for Meta Audience Network (audience-network-sdk 6.x): no ad service here, initialize does nothing. */
package com.facebook.ads;

import android.content.Context;

/** Stand-in entry point of Audience Network. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}

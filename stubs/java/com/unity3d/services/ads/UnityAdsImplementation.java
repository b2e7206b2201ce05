/* Stand-in for Unity Ads (unity-ads 3.x) internal implementation: show does nothing. */
package com.unity3d.services.ads;

import android.app.Activity;

/** Stand-in Unity Ads implementation. */
public class UnityAdsImplementation {

    public static void show(Activity activity, String placementId) {
    }
}

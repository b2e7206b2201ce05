/*
 * Stand-in for Unity Ads (unity-ads 3.x): no ad service here. initialize and addListener do
 * nothing, no listener is ever called, isReady answers false and show does nothing.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

/** Stand-in entry point of Unity Ads; no placement is ever ready. */
public class UnityAds {

    /** How a shown ad ended. */
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /** Why Unity Ads failed. */
    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}

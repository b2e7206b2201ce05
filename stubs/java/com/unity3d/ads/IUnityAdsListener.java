/* Stand-in for Unity Ads (unity-ads 3.x): ad callbacks, never called since no ad is ready. */
package com.unity3d.ads;

/** Stand-in Unity Ads listener. */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}

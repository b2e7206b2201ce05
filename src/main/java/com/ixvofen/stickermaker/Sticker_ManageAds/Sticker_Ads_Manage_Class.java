/*
 * Decides on each call whether to show a full-screen ad and from which network, then tells the
 * waiting screen to go on by broadcast. Sticker_showFullscreen records the activity in
 * Sticker_AppConstant.adsCurrentAcitvity and advances a shared turn counter. Only on turn 0 does
 * it ask Sticker_AppConstant for the next network letter: f for Facebook, g for Google, u for
 * Unity. A loaded ad is shown, and its close, dismiss or finish callback later sends the continue
 * broadcast and preloads the next network's ad; otherwise Sticker_transActMethod broadcasts at
 * once. The two static ad fields hold each network's preloaded ad between calls.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.virani.socialshare.ViraniPrefUtils;

public class Sticker_Ads_Manage_Class {

    public static final String TAG = "Ads_Manage_Class";
    /**
     * Latest Google interstitial made by Sticker_loadGoogleFullScreenAds; each load replaces it,
     * and the show path uses it only when isLoaded reports true.
     */
    public static com.google.android.gms.ads.InterstitialAd googleFullscreen;
    /**
     * Latest Facebook interstitial made by Sticker_loadFacebookFullScreenAds; each load replaces
     * it, and it is shown only when isAdLoaded reports true.
     */
    public static InterstitialAd facebookFullscren;
    /**
     * Every path either shows an ad or sends the continue broadcast, except the Unity branch,
     * which leaves that choice to Sticker_showUnityFullscreenAds.
     */
    public static void Sticker_showFullscreen(Activity activity) {

        ViraniPrefUtils utils = new ViraniPrefUtils(activity);

        // Stored before any check so that the Google and Unity callbacks, which fire after this
        // method returns, broadcast to and preload with the screen that asked for the ad.
        Sticker_AppConstant.adsCurrentAcitvity = activity;
        boolean isDataFound = false;
        if (isConnected(activity)){

            // The stored Priority value (default 3) is the interval between ad turns: with 3 the
            // counter yields 0, 1, 2, 0, … so an ad is tried on every third call, and a value of 1
            // or less tries one on each call.
            int priNUm = Sticker_getNextPriority(utils.getInt(Sticker_AppConstant.Priority,3));


            Log.e(TAG, "Priority : "+priNUm );

            if (priNUm == 0){

                // Sticker_getNextAds also moves the stored sequence position forward, so each ad
                // turn uses up one entry whether or not an ad gets shown.
                String nextAds = Sticker_AppConstant.Sticker_getNextAds(activity);
                // Entries may carry spaces or capitals from the comma-separated setting; trimming
                // and lowercasing make " G" match "g".
                nextAds = nextAds.trim().toLowerCase();
                if (nextAds.equals("f")){ // facebook

                    // Null means no Facebook load has created an ad yet; an ad still loading or
                    // one that failed is not shown, and the screen goes on at once.
                    if (facebookFullscren != null && facebookFullscren.isAdLoaded()){
                        facebookFullscren.show();
                        isDataFound = true;
                    }else {
                        Sticker_transActMethod(activity);
                    }

                }else if (nextAds.equals("g")){ // google

                    if (googleFullscreen != null && googleFullscreen.isLoaded()){
                        googleFullscreen.show();
                        isDataFound = true;
                    }else {
                        Sticker_transActMethod(activity);
                    }

                }else if (nextAds.equals("u")){ // unity

                    Sticker_showUnityFullscreenAds(activity);
                    // Counted as found even when Unity is not ready, because
                    // Sticker_showUnityFullscreenAds then broadcasts and preloads by itself, so no
                    // second preload runs here.
                    isDataFound = true;

                }else {
                    // An unknown letter shows nothing and continues at once.
                    Sticker_transActMethod(activity);
                }

                // Preload only after a miss; a shown ad preloads from its close, dismiss or finish
                // callback instead, so this method starts one load at most.
                if (!isDataFound){
                    Sticker_preloadNextTurnAds(activity);
                }

            }else {

                // Off-turn calls skip ads entirely and continue at once.
                Sticker_transActMethod(activity);

            }

        }else {
            Sticker_transActMethod(activity);
        }

    }


    /**
     * Peeks at the network the next ad turn will pick, without moving the stored position, and
     * loads its ad ahead of time. Only f and g start a load; u and any other entry load nothing
     * here.
     */
    public static void Sticker_preloadNextTurnAds(Activity context){

        String nextAds = Sticker_AppConstant.Sticker_getNextLoadAds(context);
        nextAds = nextAds.trim().toLowerCase();

        if (nextAds.equals("f")){ // facebook
            Sticker_loadFacebookFullScreenAds(context);
        }else if (nextAds.equals("g")){ // google
            Sticker_loadGoogleFullScreenAds(context);
        }

    }


    public static boolean isConnected(Activity context) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null, which counts as offline; when offline, the show path skips
        // ads and both loaders skip the load.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Each call builds a new ad object and replaces googleFullscreen, so an earlier unshown Google
     * ad is dropped.
     */
    public static void Sticker_loadGoogleFullScreenAds(Activity context){

        if (isConnected(context)) {


            googleFullscreen = new com.google.android.gms.ads.InterstitialAd(context);
            googleFullscreen.setAdUnitId(context.getResources().getString(R.string.google_fullscreen));

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getResources().getString(R.string.test_id))
                    .build();
            googleFullscreen.loadAd(adRequest);

        // The close handler is what continues the screen and queues the next load after a Google
        // ad has been shown.
        googleFullscreen.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "oGoogle nAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load is only logged: nothing reloads until a later miss or close calls
                // Sticker_preloadNextTurnAds.
                Log.e(TAG, "google onAdFailedToLoad: "+loadAdError.getCause() );
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
               // Uses adsCurrentAcitvity, the activity from the latest show call, not the one that
               // loaded the ad.
               Sticker_transActMethod(Sticker_AppConstant.adsCurrentAcitvity);
                Sticker_preloadNextTurnAds(Sticker_AppConstant.adsCurrentAcitvity);
            }
        });
        }
    }


    /**
     * Like the Google load, an offline call here creates nothing and sends no broadcast.
     * Initialisation runs on every call.
     */
    public static void Sticker_loadFacebookFullScreenAds(Activity context){

        AudienceNetworkAds.initialize(context);

        if (isConnected(context)) {

            // Replaces any previous Facebook ad, shown or not.
            facebookFullscren = new InterstitialAd(context, context.getResources().getString(R.string.facebook_fullscreen_id));
            AdSettings.addTestDevice(context.getResources().getString(R.string.fb_test_id));
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.d(TAG, "onInterstitialDisplayed: ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG,"facebook Interstitial ad dismissed.");
                    // Unlike the Google and Unity callbacks, this one broadcasts and preloads
                    // through the activity captured when the ad was loaded.
                    Sticker_transActMethod(context);
                    Sticker_preloadNextTurnAds(context);
                }

                // A load runs after the continue broadcast was sent, so an error sends none and
                // starts no reload. A new load is tried only on a later show turn that finds no
                // loaded ad.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG,"facebook Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "onAdLoaded: ");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "onLoggingImpression: ");
                }
            };

            facebookFullscren.loadAd(
                    facebookFullscren.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }

    }


    /**
     * Advances the shared counter and wraps it to 0 once it reaches limt, so results cycle through
     * 0 to limt-1. Example with limt 3, starting from -1: 0, 1, 2, then 3 wraps to 0.
     */
    public static int Sticker_getNextPriority(int limt){

        Sticker_AppConstant.AdsPriority++;

        if (Sticker_AppConstant.AdsPriority >= limt ){
            Sticker_AppConstant.AdsPriority = 0;
        }
        return Sticker_AppConstant.AdsPriority;
    }

    public static void Sticker_showUnityFullscreenAds(Activity activity){

        String sticker_placementId = activity.getResources().getString(R.string.placementId);

        Log.e(TAG, "Sticker_showUnityFullscreenAds: "+UnityAds.isReady(sticker_placementId) );
        // Not ready means no Unity ad can be shown now, so the screen continues and the next
        // sequence entry is preloaded.
        if (UnityAds.isReady(sticker_placementId)){
            UnityAds.show(activity, sticker_placementId);
        }else {
            Sticker_transActMethod(activity);

            Sticker_preloadNextTurnAds(activity);

        }


    }

    /**
     * Callbacks act on Sticker_AppConstant.adsCurrentAcitvity, so they reach the screen from the
     * latest show call.
     */
    public static class Sticker_UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e(TAG, "onUnityAdsReady: "+placementId );
            Log.e(TAG, "onUnityAdsReady: "+UnityAds.isReady(placementId) );

        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e(TAG, "onUnityAdsStart: "+placementId );

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            Log.e(TAG, "onUnityAdsFinish: "+placementId );
            Log.e(TAG, "onUnityAdsFinish: "+result );
            // The finish state is not checked, so skipped and completed ads both continue the
            // screen and queue the next load.
            Sticker_transActMethod(Sticker_AppConstant.adsCurrentAcitvity);
            Sticker_preloadNextTurnAds(Sticker_AppConstant.adsCurrentAcitvity);

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.e(TAG, "onUnityAdsError: "+message );
            Log.e(TAG, "onUnityAdsError: "+error.toString() );
            // An error continues the screen but starts no preload.
            Sticker_transActMethod(Sticker_AppConstant.adsCurrentAcitvity);

        }
    }

    /**
     * Sends a broadcast whose action is the package name, a dot and the screen name in
     * Sticker_Constants.IdentifyActivity; for example, package name com.ixvofen.stickermaker with
     * Sticker_HomeActivity gives com.ixvofen.stickermaker.Sticker_HomeActivity. Only the eleven
     * listed names send anything; any other value sends no broadcast.
     */
    public static void Sticker_transActMethod(Activity activity){
        if (Sticker_Constants.IdentifyActivity.equals("Sticker_HomeActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_HomeActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_NewPackActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_NewPackActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_SettingsActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_SettingsActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_EditorActivityEdit"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_EditorActivityEdit");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_EditorActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_EditorActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_GallaryActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_GallaryActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_OnlinePackActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_OnlinePackActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_EraserActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_EraserActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_FreeCropActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_FreeCropActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("Sticker_AboutActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"Sticker_AboutActivity");

            activity.sendBroadcast(intent);

        }
        else if (Sticker_Constants.IdentifyActivity.equals("mTradingAppActivity"))
        {

            Intent intent = new Intent(activity.getPackageName() + "."+"mTradingAppActivity");

            activity.sendBroadcast(intent);

        }

    }

}

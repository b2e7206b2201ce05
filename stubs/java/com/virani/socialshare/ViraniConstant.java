/*
 * Replacement for the socialshare library (com.virani.socialshare), which no registry serves:
 * network check, store-page intent and a random index.
 */
package com.virani.socialshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Random;

/** Helpers for connectivity, rating the app and picking a random index. */
public class ViraniConstant {
    private static final Random RANDOM = new Random();

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the store page of appId in the market app, or on the web when there is none. */
    public static void rateApp(Context context, String appId) {
        try {
            context.startActivity(storeIntent(context, "market://details?id=" + appId));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + appId));
        }
    }

    private static Intent storeIntent(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** A random index from 0 to bound - 1. */
    public static int getRandomNumber(int bound) {
        return RANDOM.nextInt(bound);
    }
}

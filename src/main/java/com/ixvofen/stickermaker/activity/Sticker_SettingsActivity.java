/*
 * Settings screen that wires its buttons to share, feedback, rating, more-apps and about actions;
 * the remove-ads button only shows a toast. The about button does not open the about screen
 * directly: it sets Sticker_Constants.IdentifyActivity and calls
 * Sticker_Ads_Manage_Class.Sticker_showFullscreen. A receiver, registered in onCreate and
 * unregistered in onDestroy, opens the about screen when a broadcast with action package name +
 * ".Sticker_AboutActivity" arrives while that flag is set.
 */
package com.ixvofen.stickermaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.utils.Sticker_Constant;

public class Sticker_SettingsActivity extends Sticker_BaseActivity {
    private LinearLayout btnAbout;
    private ImageView btnBack;
    private LinearLayout btnFeedback;
    private LinearLayout btnMoreApp;
    private LinearLayout btnRateUs;
    private LinearLayout btnRemoveAds;
    private LinearLayout btnShareApp;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag check makes only a broadcast that follows an About press open the screen,
            // and clearing the flag afterwards stops a repeated broadcast from opening it again.
            if (Sticker_Constants.IdentifyActivity.equals("Sticker_AboutActivity")) {
                Intent aboutIntent = new Intent(Sticker_SettingsActivity.this, Sticker_AboutActivity.class);
                startActivity(aboutIntent);
                Sticker_Constants.IdentifyActivity = "";
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, so the call is
                // wrapped so that onDestroy still completes.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // The action is built from the package name, for example "com.example.app" gives
        // "com.example.app.Sticker_AboutActivity", so it matches only this app's package.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_AboutActivity"));
        Sticker_findViews();
    }

    private void Sticker_findViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnRemoveAds = (LinearLayout) findViewById(R.id.btnRemoveAds);
        btnShareApp = (LinearLayout) findViewById(R.id.btnShareApp);
        btnFeedback = (LinearLayout) findViewById(R.id.btnFeedback);
        btnRateUs = (LinearLayout) findViewById(R.id.btnRateUs);
        btnMoreApp = (LinearLayout) findViewById(R.id.btnMoreApp);
        btnAbout = (LinearLayout) findViewById(R.id.btnAbout);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove-ads button only shows a toast.
                Toast.makeText(Sticker_SettingsActivity.this, "Cooming soon.", Toast.LENGTH_SHORT).show();
            }
        });
        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Constant.Sticker_shareApp(Sticker_SettingsActivity.this);
            }
        });
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_sendFeedback();
            }
        });
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app's own package name is passed so the rating link points to this app.
                Sticker_Constant.Sticker_toGooglePlay(getPackageName(), Sticker_SettingsActivity.this);
            }
        });
        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Constant.Sticker_moreApp(Sticker_SettingsActivity.this);
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the fullscreen call so that the receiver accepts the
                // broadcast that follows.
                Sticker_Constants.IdentifyActivity = "Sticker_AboutActivity";
                Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_SettingsActivity.this);
            }
        });
    }
}

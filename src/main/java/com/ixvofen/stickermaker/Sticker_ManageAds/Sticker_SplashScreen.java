/*
 * Shows a three-column grid of trending apps, taken from the first entry of the shared app-manage
 * list, with a get-started button that leads on to the main sticker screen. Pressing the button
 * sets a shared marker and asks the ads manager for a fullscreen ad. A broadcast receiver,
 * registered in onResume, opens the main screen only while that marker is set, then clears it and
 * closes this screen. Column width comes from the display width, both when the screen is created
 * and on configuration changes.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;

public class Sticker_SplashScreen extends Sticker_Ads_Api_Class {
    /**
     * Set in onCreate so that other code can reach the current instance through the class.
     */
    public static Sticker_SplashScreen splashActivity;
    private RecyclerView recyclerView;
    private Sticker_SplashAdapter splashAdapter;
    private TextView btnGetStarted;
    LinearLayout LL_Main;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Because of the marker check, broadcasts that arrive before the button is pressed are
            // ignored. Clearing the marker afterwards stops a later broadcast from opening the
            // main screen a second time.
            if (Sticker_Constants.IdentifyActivity.equals("Sticker_HomeActivity")) {
                Intent intent_main = new Intent(Sticker_SplashScreen.this, Sticker_MainStickerActivity.class);
                startActivity(intent_main);
                Sticker_Constants.IdentifyActivity = "";
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_acvtivity);
        splashActivity = this;
        btnGetStarted = findViewById(R.id.btnGetStarted);
        LL_Main = findViewById(R.id.LL_Main);
        recyclerView = findViewById(R.id.recyclerView);

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Constants.IdentifyActivity = "Sticker_HomeActivity";
                Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_SplashScreen.this);
            }
        });
        Sticker_setAppListAdapter();
    }

    public void Sticker_setAppListAdapter() {
        // This runs before the adapter exists, so on the first call only the grid layout manager
        // is set and the width step is skipped.
        Sticker_orientationBasedUI(getResources().getConfiguration().orientation);

        splashAdapter = new Sticker_SplashAdapter(this);
        recyclerView.setAdapter(splashAdapter);
        // Index 0 of the shared list is read, so that list must already hold at least one entry
        // when this screen opens.
        splashAdapter.setData(Sticker_AppConstant.appManageModelArrayList.get(0).getTrending_Apps());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Sticker_orientationBasedUI(newConfig.orientation);
    }

    private void Sticker_orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);


        if (splashAdapter != null) {
            // Example: a display 1080 pixels wide gives 360 pixels per cell, one third for each of
            // the three grid columns.
            int width = metrics.widthPixels / 3;
            splashAdapter.setLayoutParams(width);
        }

        // A new layout manager is installed on every call, and the column count stays at 3
        // whatever the orientation.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for the action made of the package name plus the fixed suffix.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_HomeActivity"));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the exception is
                // caught and only logged.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

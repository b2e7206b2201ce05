/*
 * Fullscreen screen that lists trending apps in a three-column grid, with buttons to rate this
 * app, continue, or close the app. It sets up its adapter and cell width the same way the splash
 * list does, reading the first entry of the shared app-manage list. All three buttons share one
 * onClick handler that switches on the view id. Closing also finishes the main sticker activity
 * when its static reference is set, so the user leaves the app instead of going back to it.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.virani.socialshare.ViraniConstant;

public class Sticker_TrendingAppScreen extends Sticker_Ads_Api_Class implements View.OnClickListener{

    RecyclerView recyclerView;
    public static Sticker_TrendingAppScreen tradingAppActivity;
    private static final String TAG = "Sticker_TrendingAppScreen";
    private LinearLayout main;
    private TextView btnRate, btnContinue, closeApp;
    Sticker_TrendingAppAdapter tradingAppAdapter;
    ImageView btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so that the window
        // is built without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trading_activity);
        tradingAppActivity = this;
        recyclerView = findViewById(R.id.recyclerView);
        main = findViewById(R.id.main);
        btnRate = findViewById(R.id.btnRate);
        btnContinue = findViewById(R.id.btnContinue);
        closeApp = findViewById(R.id.closeApp);

        // Called before the button listeners are attached. It reads index 0 of the shared list, so
        // that list must not be empty here.
        Sticker_setAppListAdapter();

        btnRate.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        closeApp.setOnClickListener(this);
    }

    public void Sticker_setAppListAdapter() {
        // tradingAppAdapter is still null on this first call, so only the layout manager is set
        // now. The width is applied on later configuration changes.
        Sticker_orientationBasedUI(getResources().getConfiguration().orientation);

        tradingAppAdapter = new Sticker_TrendingAppAdapter(this);
        recyclerView.setAdapter(tradingAppAdapter);
        tradingAppAdapter.setData(Sticker_AppConstant.appManageModelArrayList.get(0).getTrending_Apps());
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


        if (tradingAppAdapter != null) {
            // Example: a display 1440 pixels wide gives cells of 480 pixels.
            int width = metrics.widthPixels / 3;
            tradingAppAdapter.setLayoutParams(width);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRate:
                // Passes this app's own package name, whereas the adapter passes the id of each
                // listed app.
                ViraniConstant.rateApp(this, getPackageName());
                break;
            case R.id.btnContinue:
                finish();
                break;
            case R.id.closeApp:
                // The null check covers the case where the main sticker screen was never created.
                if(Sticker_MainStickerActivity.mainStickerActivity!= null){
                    Sticker_MainStickerActivity.mainStickerActivity.finish();
                }
                finish();
                break;
        }
    }
}

/*
 * Shows the installed version name and a back button, and asks the ads manager for a fullscreen ad
 * as soon as the layout is set.
 */
package com.ixvofen.stickermaker.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;

public class Sticker_AboutActivity extends Sticker_BaseActivity {

    private ImageView btnBack;
    private Sticker_VTextView txtAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        Sticker_Ads_Manage_Class.Sticker_showFullscreen(this);

        txtAppVersion = findViewById(R.id.txtAppVersion);
        btnBack = findViewById(R.id.btnBack);

        try {
            // Looking up this app's own package is expected to succeed, but the checked
            // NameNotFoundException must still be caught. If it fails, the version text stays as
            // the layout defines it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            txtAppVersion.setText("Version:" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button defers to the system back behavior, which by default finishes
                // this screen.
                onBackPressed();
            }
        });
    }
}

/*
 * Entry screen that starts the Huawei ML Kit, loads remote app-manage data when online, and fills
 * two shared URL constants from a string returned by a native library. Moving on waits for a
 * broadcast with the package-prefixed USER_ACTION action. The receiver checks storage permissions
 * on Android 6.0 and later and asks for them if they are missing; otherwise it calls
 * Sticker_startApp. Sticker_startApp opens either the trending splash grid or the main sticker
 * screen, depending on a stored get-started flag, and then closes this screen. Without a
 * connection, this screen goes straight to the main screen and shows a toast.
 */
package com.ixvofen.stickermaker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_SplashScreen;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

public class StickerSplashActivity extends Sticker_BaseActivity {

    /**
     * Request code sent with both permission requests.
     */
    private static final int PERMISSIONS_REQUEST = 100;
    ArrayList<String> decodedUrls = new ArrayList<>();
    public static StickerSplashActivity splashActivity;
    static {
        // Loaded in the static initializer so that the native method is bound before any instance
        // calls getcategory.
        System.loadLibrary("native-lib");
    }
    /**
     * Returns '&'-separated parts, and onCreate uses the first two.
     */
    public native String getcategory();
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runtime permission checks exist only from API 23. Older versions grant the
            // permissions at install time, so the app starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST);
                } else {
                    Sticker_startApp();
                }
            }else {
                Sticker_startApp();
            }

            // The receiver unregisters itself after its first broadcast, so the start logic runs
            // once. The later unregister in onDestroy then throws and is caught.
            if (broadcastReceiver != null) {
                try{
                    unregisterReceiver(broadcastReceiver);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".USER_ACTION"));
        MLApplication.initialize(this.getApplicationContext());
        if (ViraniConstant.isConnected(this)) {
            Sticker_getAppManageData();
        } else {
            // The offline path skips both the broadcast wait and the permission check. The code
            // below still runs, because finish only schedules the close.
            startActivity(new Intent(this, Sticker_MainStickerActivity.class));
            finish();
            Toast.makeText(this, "No Connection", Toast.LENGTH_LONG).show();
        }
        splashActivity = this;

        // At least two parts are needed, or get(1) below throws IndexOutOfBoundsException.
        String[] result =getcategory().split("&");

        // Each part keeps only its odd-indexed characters, which are then Base64-decoded
        for(int i=0;i<result.length;i++)
        {
            // Example: for the part "xaybzc", odd indexes 1, 3 and 5 give "abc", which is then
            // decoded.
            String base64Text="";
            String encodeValue=result[i];
            for(int j=0;j<encodeValue.length();j++){
                if(j%2!=0){
                    base64Text=base64Text+encodeValue.charAt(j);
                }
            }
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            String text = new String(data);
            decodedUrls.add(text);
        }

        Sticker_Constant.sticker_full_url = decodedUrls.get(0);
        Sticker_Constant.sticker_half_url = decodedUrls.get(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. On refusal the request repeats while the system can
        // still ask, so the app does not move on until access is granted; once the user has
        // blocked further prompts, the app closes instead of asking again without end.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Sticker_startApp();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST);
            }
        }
    }

    public void Sticker_startApp() {
        // A stored value of 1 sends the user to the trending-app splash. Any other value,
        // including the default 0 when nothing is stored, goes to the main screen.
        if (viraniPrefUtils.getInt(Sticker_AppConstant.getStarted, 0) == 1) {
            startActivity(new Intent(this, Sticker_SplashScreen.class));
        } else {
            startActivity(new Intent(this, Sticker_MainStickerActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            try{
                // This throws if the receiver already unregistered itself after handling its
                // broadcast, and the exception is caught and logged.
                unregisterReceiver(broadcastReceiver);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}

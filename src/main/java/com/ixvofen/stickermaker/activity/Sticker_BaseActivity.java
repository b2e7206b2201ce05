/*
 * Base activity for the app's other screens. onCreate switches the window to fullscreen, loads two
 * typefaces from assets, and creates the preference helper and Gson instance that subclasses rely
 * on. It also supplies shared helpers: a background task that copies every asset under font/ into
 * a font folder in app storage, a connectivity check, a non-cancelable progress dialog, asset JSON
 * loading, merging of saved and asset-defined sticker packs, trimming a bitmap's transparent
 * border, and a feedback email chooser. The window is made untouchable on pause and touchable
 * again on resume.
 */
package com.ixvofen.stickermaker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Api_Class;
import com.ixvofen.stickermaker.editor.utils.Sticker_Configure;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_AsyncTaskRunner;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Sticker_BaseActivity extends Sticker_Ads_Api_Class {

    private static final String TAG = "BaseActivity";

    /**
     * Static, so one list is shared by every instance of every subclass and outlives any single
     * activity.
     */
    public static ArrayList<Sticker_StickerPack> stickerPackArrayList = new ArrayList<>();
    /**
     * Assigned by setFont during onCreate, so subclasses can use them only after super.onCreate
     * has returned.
     */
    public Typeface typefaceNormal, typefaceBold;

    public Sticker_Preferenc preferenc;
    public Sticker_AsyncTaskRunner taskRunner;
    ArrayList<ArrayList<Sticker_StickerPack>> stickerModelArrayList = new ArrayList<>();
    public Gson gson;
    /**
     * Replaced on each Sticker_showDialog call, so Sticker_dismissDialog only reaches the most
     * recently created dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * An inner, non-static task, so it can reach the activity's assets and context. Arguments
     * passed to execute are ignored, and the result is always "Executed".
     */
    public class Sticker_CopyFontBG extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
        }

        protected String doInBackground(String... arg0) {

            // The target folder is a font subfolder of the directory that
            // Sticker_Configure.GetFileDir returns for this context.
            File file = new File(Sticker_Configure.GetFileDir(getApplicationContext()).getPath() + File.separator + "font");
            AssetManager assetManager = getAssets();
            String[] files = null;

            try {
                // list returns names relative to font/, and Sticker_copyFile adds the font/ prefix
                // back when it opens each asset.
                files = assetManager.list("font");
                // A failed mkdir is only logged. The loop still runs, and each copy then fails
                // inside Sticker_copyFile, where the error is logged too.
                if (!file.exists())
                    if (!file.mkdir()) {
                        Log.e(TAG, "No create external directory: " + file);
                    }

                // Files already in the target folder are skipped by Sticker_copyFile, so running
                // the task again copies only the missing ones.
                for (String filename : files) {
                    Sticker_copyFile(filename, file.getPath());
                }
            } catch (IOException e) {
                Log.e(TAG, "I/O Exception", e);
            }

            return "Executed";
        }

        protected void onPostExecute(String result) {
        }

        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate, ahead of any setContentView in a
        // subclass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Loads both typefaces from the same font/ asset folder that Sticker_CopyFontBG copies
        // out, synchronously on the main thread.
        setFont();
        preferenc = new Sticker_Preferenc(this);
        gson = new Gson();
    }

    private void setFont() {
        typefaceNormal = Typeface.createFromAsset(getAssets(), "font/Exo2-Medium.otf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "font/Exo2-SemiBold.otf");
    }


    /**
     * Copies one asset from font/ into storageDirectory under the same name. An existing target
     * is never overwritten, so a changed asset is not picked up. Any exception is only logged, and
     * a copy that fails midway is deleted so that a later run copies it again.
     */
    private void Sticker_copyFile(String fileName, String storageDirectory) {
        AssetManager am = this.getAssets();
        // The asset is opened first, so a missing asset throws before any target file is created.
        try (InputStream inputStream = am.open(("font/" + fileName))) {
            String file_path = storageDirectory + "/" + fileName;
            File check = new File(file_path);

            if (!check.exists()) {
                try (OutputStream outputStream = new FileOutputStream(file_path)) {
                    Log.e(TAG, "Sticker_copyFile: " + fileName);
                    // Copies in 1 KB chunks. read returns -1 only at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    check.delete();
                    throw e;
                }
            } else {
                Log.e(TAG, "copyAssets: font exist   " + file_path);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, such as in airplane mode, the result is false.
     */
    public boolean Sticker_isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds a new non-cancelable dialog on every call. Only show() is posted to the UI thread;
     * the constructor and setters run on the calling thread.
     */
    public void Sticker_showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });

    }

    /**
     * Does nothing when no dialog has been created or when it is already hidden.
     */
    public void Sticker_dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up button behaves like Back, and returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Reads the whole asset into one buffer sized by available(), filled by a single read, and
     * decodes it as UTF-8. Any IOException makes it return null.
     */
    public String Sticker_loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns the packs saved in preferences under "ALL_PACK_DATA", followed by the packs listed
     * in the asset file sticker_default_data. Every asset pack takes packName as its name and the
     * given publisher, not values from the JSON.
     */
    public ArrayList<Sticker_StickerPack> Sticker_getDefaultData(String packName, String publisher, String sticker_default_data) {

        ArrayList<Sticker_StickerPack> packList = new ArrayList<>();
        String data = preferenc.Sticker_getString("ALL_PACK_DATA");
        // An empty stored value skips parsing and keeps the fresh empty list.
        if (!data.equals("")) {
            Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
            }.getType();
            // Saved packs come first, and the asset packs are appended after them.
            packList = new Gson().fromJson(data, type);
        }

        String json = Sticker_loadJSONFromAsset(sticker_default_data);

        // A JSONException, for example a missing sticker_packs array, is only printed. Packs added
        // before the failure stay in the returned list.
        try {
            JSONObject rootObj = new JSONObject(json);

            // The store links are read once from the root object and copied into every pack.
            // optString gives an empty string for a missing key.
            String android_play_link = rootObj.optString("android_play_store_link");
            String ios_app_link = rootObj.optString("ios_app_store_link");
            JSONArray packarrayList = rootObj.getJSONArray("sticker_packs");

            for (int j = 0; j < packarrayList.length(); j++) {
                Sticker_StickerPack stickerPack = new Sticker_StickerPack();
                stickerPack.setAndroidPlayStoreLink(android_play_link);
                stickerPack.setIosAppStoreLink(ios_app_link);
                JSONObject packObj = packarrayList.getJSONObject(j);
                String identifier = packObj.optString("identifier");
                String tray_file = packObj.optString("tray_image_file");
                String pub_mail = packObj.optString("publisher_email");
                String pub_web = packObj.optString("publisher_website");
                String privacy = packObj.optString("privacy_policy_website");
                String license = packObj.optString("license_agreement_website");

                stickerPack.setIdentifier(identifier);
                stickerPack.setName(packName);
                stickerPack.setPublisher(publisher);
                stickerPack.setTrayImageFile(tray_file);
                stickerPack.setPublisherEmail(pub_mail);
                stickerPack.setPublisherWebsite(pub_web);
                stickerPack.setPrivacyPolicyWebsite(privacy);
                stickerPack.setLicenseAgreementWebsite(license);

                // The pack is added before its stickers are parsed, so the later get(size - 1)
                // call reaches this same pack.
                packList.add(stickerPack);
                ArrayList<Sticker_Sticker> sticker_array = new ArrayList<>();

                // optJSONArray returns null when the pack has no stickers array, which leaves the
                // pack with an empty sticker list.
                JSONArray stickers = packObj.optJSONArray("stickers");
                if (stickers != null) {
                    Sticker_Sticker sticker_model;
                    for (int k = 0; k < stickers.length(); k++) {
                        sticker_model = new Sticker_Sticker();
                        JSONObject obj = stickers.getJSONObject(k);
                        String image_file = obj.optString("image_file");
                        sticker_model.setImageFileName(image_file);
                        // Emojis always start empty; any emoji data in the JSON is not read.
                        sticker_model.setEmojis(new ArrayList<>());
                        sticker_array.add(sticker_model);
                    }
                }

                packList.get(packList.size() - 1).addSticker(sticker_array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return packList;
    }

    // Crops the fully transparent border off the bitmap.
    public static Bitmap Sticker_trim(Bitmap bm) {

        // These defaults cover the whole bitmap, so a fully transparent bitmap is returned at its
        // full size.
        int left = 0, right = bm.getWidth() - 1, top = 0, bottom = bm.getHeight() - 1;
        boolean findbreak = true;
        // All pixels are read once into a row-major array, so pixel (x, y) sits at x + y * width.
        int[] colors = new int[(bm.getWidth() * bm.getHeight())];
        bm.getPixels(colors, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());

        for (int x = 0; x < bm.getWidth() && findbreak; x++) {
            for (int y = 0; y < bm.getHeight(); y++) {
                // Only an exact Color.TRANSPARENT value (0) counts as empty. A pixel with zero
                // alpha but nonzero color bits counts as content.
                if (colors[x + (y * bm.getWidth())] != Color.TRANSPARENT) {
                    left = x;
                    findbreak = false;
                    break;
                }
            }
        }
        findbreak = true;
        // Each later scan starts from the edges already found, skipping pixels already known to be
        // transparent.
        for (int y = 0; y < bm.getHeight() && findbreak; y++) {
            for (int x = left; x < bm.getWidth(); x++) {
                if (colors[x + (y * bm.getWidth())] != Color.TRANSPARENT) {
                    top = y;
                    findbreak = false;
                    break;
                }
            }
        }
        findbreak = true;
        for (int x = bm.getWidth() - 1; x >= left && findbreak; x--) {
            for (int y = bm.getHeight() - 1; y >= top; y--) {
                if (colors[x + (y * bm.getWidth())] != Color.TRANSPARENT) {
                    right = x;
                    findbreak = false;
                    break;
                }
            }
        }
        findbreak = true;
        for (int y = bm.getHeight() - 1; y >= top && findbreak; y--) {
            for (int x = bm.getWidth() - 1; x >= left; x--) {
                if (colors[x + (y * bm.getWidth())] != Color.TRANSPARENT) {
                    bottom = y;
                    findbreak = false;
                    break;
                }
            }
        }
        // Example: in a 10x10 bitmap whose only opaque pixels are (3,4) and (6,7), left=3, top=4,
        // right=6 and bottom=7, giving a 4x4 crop at (3,4).
        return Bitmap.createBitmap(bm, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Opens a chooser of mail apps with the recipient and subject taken from Sticker_Constant and
     * a fixed body text.
     */
    public void Sticker_sendFeedback() {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", Sticker_Constant.feedback_mail, null));
        email.putExtra(Intent.EXTRA_SUBJECT, Sticker_Constant.feedback_subject);
        email.putExtra(Intent.EXTRA_TEXT, "Text Here");
        startActivity(Intent.createChooser(email, "Send email..."));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag set in onPause, so the window accepts touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks touch input to this window from pause until the next resume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}

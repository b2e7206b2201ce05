/*
 * Copies bundled sticker packs out of the APK assets into the app's external files directory while
 * a non-cancelable "Please wait..." dialog is shown. The AsyncTask order carries the flow:
 * onPreExecute builds and shows the dialog on the UI thread, doInBackground walks
 * "stickers_asset", and onPostExecute dismisses the dialog. Each top-level entry under
 * "stickers_asset" becomes a folder, and only its direct children are copied as files. A failed
 * copy is logged, and the loop moves on to the next file instead of stopping the run.
 */
package com.ixvofen.stickermaker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Sticker_AsyncTaskRunner extends AsyncTask<Void, String, Void> {

    private static final String TAG = "AsyncTaskRunner";
    /**
     * Held as a Context and used from the background thread for getAssets() and
     * getExternalFilesDir(null).
     */
    private Context activity;
    /**
     * Created only in onPreExecute, so the task must be started through execute() before anything
     * dismisses it.
     */
    ProgressDialog progressDialog;


    public Sticker_AsyncTaskRunner(Activity context) {
        activity = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AssetManager assetManager = activity.getAssets();
        String[] files = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Lists the names directly under "stickers_asset"; if listing fails, files stays null
            // and nothing is copied.
            files = assetManager.list("stickers_asset");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) {
            // Copy every sticker pack directory from the assets to external storage
            for (String filename : files) {
                // Creates the pack folder under the app-specific external directory, e.g. "pack1"
                // becomes <externalFilesDir>/pack1.
                File f = new File(activity.getExternalFilesDir(null), filename);
                f.mkdirs();
                String[] child = null;
                try {
                    // If this pack's contents can't be listed, the continue skips the pack so
                    // child is never read while null.
                    child = activity.getAssets().list("stickers_asset" + "/" + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    continue;
                }
                // The in and out variables are shared across iterations, and the finally block
                // closes whatever each iteration opened.
                for (int i = 0; i < child.length; i++) {
                    try {
                        in = assetManager.open("stickers_asset" + "/" + filename + "/" + child[i]);
                        // Mirrors the asset path, e.g. stickers_asset/pack1/a.webp is written to
                        // <externalFilesDir>/pack1/a.webp.
                        File outf = new File(activity.getExternalFilesDir(null), filename + "/" + child[i]);
                        if (outf.exists()) {
                            // FileOutputStream truncates an existing file, so running the task
                            // again overwrites earlier copies with the asset bytes.
                            out = new FileOutputStream(new File(activity.getExternalFilesDir(null), filename + "/" + child[i]));
                            Sticker_copyFile(in, out);
                        } else {
                            out = new FileOutputStream(new File(activity.getExternalFilesDir(null), filename + "/" + child[i]));
                            Sticker_copyFile(in, out);
                        }

                    } catch (IOException e) {
                        // Logs the full asset path of the failed file; the loop then continues
                        // with the next child.
                        Log.e("tag", "Failed to copy asset file: " + "stickers_asset" + "/" + filename + "/" + child[i], e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.e(TAG, "copyAssets: " + e.getMessage());
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                Log.e(TAG, "copyAssets: " + e.getMessage());
                            }
                        }
                    }
                }
                progressDialog.dismiss();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after doInBackground returns, closing the dialog shown in
        // onPreExecute.
        progressDialog.dismiss();
    }

    private void Sticker_copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks and writes only the count read each time, so a 2500-byte file
        // goes out as 1024, 1024 and 452 bytes; read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}

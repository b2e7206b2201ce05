/*
 * Fetches a JSON catalogue from Sticker_Constant.sticker_full_url, where each key maps to an array
 * of image file names, and shows it as a horizontal strip of categories above a four-column grid
 * of the chosen category. When the add button is pressed with a saved selection, the selected
 * images are fetched one at a time through a chain of calls: Sticker_startDowload checks each
 * file, Sticker_StartDownload fetches it, and its callback moves on to the next index. After the
 * last index, Sticker_addToContentProvider appends the files to the pack at the saved
 * "PACK_POSITION", stores the updated list under "ALL_PACK_DATA" and leaves the screen. The field
 * stickerPackArrayList and the static Sticker_Constant.selectedStickerModelArrayList are shared by
 * every step of that chain.
 */
package com.ixvofen.stickermaker.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.adapter.Sticker_CategoryAdapter;
import com.ixvofen.stickermaker.adapter.Sticker_StickerAdapter;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sticker_OnlinePackActivity extends Sticker_BaseActivity {
    private static final String TAG = "OnlinePackActivity";
    private ImageView btnAddToWhatsApp;
    private ImageView btnBack;
    private Sticker_CategoryAdapter categoryAdapter;
    ArrayList<Sticker_StickerPack> stickerPackArrayList = new ArrayList();
    private RecyclerView stickerPack;
    private Sticker_StickerAdapter stickerAdapter;
    private RecyclerView stickerPackList;
    boolean oneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinepack);
        // This also starts the network fetch, so the request is already running before the saved
        // packs are loaded below.
        Sticker_findViews();
        Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();
        // Nothing stored under "ALL_PACK_DATA" makes Gson return null, which is replaced by an
        // empty list so later size and get calls still work.
        stickerPackArrayList = new Gson().fromJson(preferenc.Sticker_getString("ALL_PACK_DATA"), type);
        if (stickerPackArrayList == null) {
            stickerPackArrayList = new ArrayList<>();
        }
    }

    private void Sticker_findViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        stickerPackList = (RecyclerView) findViewById(R.id.sticker_pack_list);
        stickerPack = (RecyclerView) findViewById(R.id.sticker_pack);
        btnAddToWhatsApp = (ImageView) findViewById(R.id.btnAddToWhatsApp);
        Sticker_getStickers();
        btnAddToWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
                }.getType();
                // Re-read on each press, so the duplicate check and the later append work on the
                // list as currently stored rather than the copy loaded in onCreate.
                stickerPackArrayList = new Gson().fromJson(preferenc.Sticker_getString("ALL_PACK_DATA"), type);
                if (stickerPackArrayList == null) {
                    stickerPackArrayList = new ArrayList<>();
                }
                // The selection is read with the same pack-list type; its entries are the per-file
                // items built in Sticker_getStickers, which carry pack name, file name, URL and
                // uid.
                Sticker_Constant.selectedStickerModelArrayList = new Gson().fromJson(preferenc.Sticker_getString("SELECTED_STICKER"), type);
                if (Sticker_Constant.selectedStickerModelArrayList == null) {
                    Sticker_Constant.selectedStickerModelArrayList = new ArrayList<>();
                }

                if (Sticker_Constant.selectedStickerModelArrayList.size() > 0) {
                    // download only when the selected pack isn't saved yet
                    boolean oneTimeGo = true;
                    for (int i = 0; i < stickerPackArrayList.size(); i++) {
                        // Only the first selected entry's pack name is compared against each saved
                        // pack's name, and any single match blocks the download. For example, if
                        // the first selected entry's pack name equals the name of a pack already
                        // saved, the press does nothing and the screen stays open.
                        if (Sticker_Constant.selectedStickerModelArrayList.get(0).getPackname().equals(stickerPackArrayList.get(i).name)) {
                            oneTimeGo = false;
                        }
                    }
                    if (oneTimeGo) {
                        // Entries built by Sticker_getStickers always have an empty uid, so items
                        // from this screen pass this check.
                        if (Sticker_Constant.selectedStickerModelArrayList.get(0).getUid().equals("")) {
                            oneTime = true;
                            Sticker_showDialog();
                            Sticker_startDowload(0);
                        }
                    }
                } else {
                    // An empty selection just closes the screen without touching storage.
                    onBackPressed();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void Sticker_startDowload(int pos) {
        // pos is the number of files already handled, so with 5 selected the message starts at
        // "(0/5)" and shows "(5/5)" on the final call, just before the add step.
        progressDialog.setMessage("Downloading file. (" + pos + "/" + Sticker_Constant.selectedStickerModelArrayList.size() + ")");

        try {
            // Once pos reaches the list size the download phase is over and the add step starts
            // from index 0.
            if (Sticker_Constant.selectedStickerModelArrayList.size() > pos) {
                // Each file goes under the app's external files directory in a folder named after
                // its pack, created if missing.
                File file = new File("" + getExternalFilesDir(null) + File.separatorChar + Sticker_Constant.selectedStickerModelArrayList.get(pos).getPackname());
                if (!file.exists()) {
                    file.mkdirs();
                }
                String stickerPath = file.getPath() + File.separatorChar + Sticker_Constant.selectedStickerModelArrayList.get(pos).getName();
                File stickerFile = new File(stickerPath);
                // A file that is already on disk is skipped without a network call by recursing
                // straight to the next index, so each skipped file adds one level of call depth.
                if (stickerFile.exists()) {
                    Sticker_startDowload(pos + 1);
                } else {
                    Sticker_StartDownload(Sticker_Constant.selectedStickerModelArrayList.get(pos).getUrl(), file.getPath(), Sticker_Constant.selectedStickerModelArrayList.get(pos).getName(), pos);
                }
            } else {
                Sticker_addToContentProvider(0);
            }


        } catch (Exception e) {
            // An exception ends the chain, because neither the next index nor the add step is
            // called from here.
            Log.e("Error: ", e.getMessage());
        }

    }

    /**
     * Each index is walked in turn. A missing file (a failed download) is skipped, and the walk
     * goes on to the next index.
     */
    public void Sticker_addToContentProvider(int p) {
        if (Sticker_Constant.selectedStickerModelArrayList.size() > p) {
            File file = new File("" + getExternalFilesDir(null) + File.separatorChar + Sticker_Constant.selectedStickerModelArrayList.get(p).getPackname());
            if (!file.exists()) {
                file.mkdirs();
            }
            String stickerPath = file.getPath() + File.separatorChar + Sticker_Constant.selectedStickerModelArrayList.get(p).getName();
            File stickerFile = new File(stickerPath);
            if (stickerFile.exists()) {
                // The target pack is looked up by the saved "PACK_POSITION" (default 0) and is
                // capped at 30 stickers. Later files are skipped, but the walk still runs to the
                // end so the save step happens. With 28 stickers and 3 selected files, the first
                // two are added and the third is skipped.
                if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().size() < 30) {
                    // The first file added to a pack whose tray image is an empty string becomes
                    // its tray image.
                    if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile().equals("")) {
                        stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).setTrayImageFile(Uri.fromFile(stickerFile).toString());
                    }
                    Sticker_Sticker stickerModel = new Sticker_Sticker();
                    stickerModel.setEmojis(new ArrayList<>());
                    // The sticker is stored as a file URI string built from the local file, not as
                    // the remote URL.
                    stickerModel.setImageFileName(Uri.fromFile(stickerFile).toString());
                    stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().add(stickerModel);
                }
            }
            Sticker_addToContentProvider(p + 1);
        } else {
            // The whole pack list, including the appended stickers, replaces the stored
            // "ALL_PACK_DATA" value before the dialog is dismissed and the screen is left.
            String json = gson.toJson(stickerPackArrayList);
            preferenc.Sticker_putString("ALL_PACK_DATA", json);
            Sticker_dismissDialog();
            onBackPressed();
        }
    }

    public void Sticker_StartDownload(String url, String path, String name, int pos) {
        // The download writes to path/name, which is the same file Sticker_startDowload and
        // Sticker_addToContentProvider check for existence.
        AndroidNetworking.download(url, path, name)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Progress is only logged; the dialog text is updated per file in
                        // Sticker_startDowload, not per byte.
                        Log.e(TAG, "onProgress: totalBytes-  " + totalBytes + "   bytesDownloaded-  " + bytesDownloaded);

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Success and error both continue with the next index, so one failed file
                        // does not halt the queue. The add step then skips that missing file.
                        int p = pos + 1;
                        Log.e(TAG, "onDownloadComplete: " + p);
                        Sticker_startDowload(p);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "onError: " + anError.getMessage());
                        int p = pos + 1;
                        Log.e(TAG, "onDownloadComplete: " + p);
                        Sticker_startDowload(p);
                    }
                });

    }

    /**
     * Runs from Sticker_findViews during onCreate and shows the dialog until the request succeeds
     * or fails.
     */
    public void Sticker_getStickers() {
        Sticker_showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Sticker_Constant.sticker_full_url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String res = new String(responseBody);
                // The inherited list is replaced on each response, so a second response does not
                // append to the first.
                stickerModelArrayList = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Iterator<String> iter = jsonObject.keys();
                    // m counts keys in iterator order, and each category list is inserted at index
                    // m, which always equals the current list size, so categories end up in key
                    // order.
                    int m = -1;
                    while (iter.hasNext()) {
                        ArrayList<Sticker_StickerPack> modelArrayList = new ArrayList();
                        String key = iter.next();
                        JSONArray array = jsonObject.getJSONArray(key);
                        m = m + 1;
                        for (int k = 0; k < array.length(); k++) {
                            String fileName = array.getString(k);
                            // Each image URL is sticker_half_url followed by key, "/" and the file
                            // name; a key "k" with entry "a.png" gives sticker_half_url +
                            // "k/a.png".
                            String imageUrl = Sticker_Constant.sticker_half_url + key + "/" + fileName;
                            Sticker_StickerPack stickerModel = new Sticker_StickerPack();
                            // Identifier and pack name are both the JSON key, which is what the
                            // duplicate check and the folder name use later.
                            stickerModel.setIdentifier(key);
                            stickerModel.setName(fileName);
                            stickerModel.setPackname(key);
                            stickerModel.setUrl(imageUrl);
                            stickerModel.setUid("");
                            modelArrayList.add(stickerModel);
                            Log.e(TAG, "onSuccess: ");
                        }
                        stickerModelArrayList.add(m, modelArrayList);
                    }

                    Sticker_showStickerPackList(stickerModelArrayList);
                    // The dialog is dismissed after a successful parse, and also on JSONException
                    // or onFailure.
                    Sticker_dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Sticker_dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Log.e(TAG, "onFailure: ");
                Sticker_dismissDialog();
            }
        });
    }

    /**
     * Rebuilds the category strip from scratch; a category click swaps the grid's contents through
     * Sticker_showSticker.
     */
    public void Sticker_showStickerPackList(ArrayList<ArrayList<Sticker_StickerPack>> stickerModelArrayList) {
        categoryAdapter = new Sticker_CategoryAdapter(this, stickerModelArrayList);
        stickerPackList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerPackList.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickCallback(new SingleCallback<Boolean, ArrayList<Sticker_StickerPack>, Integer>() {
            @Override
            public void onSingleCallback(Boolean data, ArrayList<Sticker_StickerPack> stickerSelected, Integer pos) {
                Sticker_showSticker(stickerSelected);
            }
        });
        // The first category is shown at once, so the grid is filled before any click.
        Sticker_showSticker(stickerModelArrayList.get(0));
    }

    public void Sticker_showSticker(ArrayList<Sticker_StickerPack> stickerModels) {
        // A new adapter is made on each category change, so nothing carries over from the previous
        // category's adapter.
        stickerAdapter = new Sticker_StickerAdapter(this, stickerModels);
        stickerPack.setAdapter(stickerAdapter);
        stickerPack.setLayoutManager(new GridLayoutManager(this, 4));
        stickerAdapter.deSelectAllSticker();
        stickerAdapter.setItemClickCallback(new SingleCallback<Boolean, ArrayList<Sticker_StickerPack>, Integer>() {
            @Override
            public void onSingleCallback(Boolean data, ArrayList<Sticker_StickerPack> stickerSelected, Integer pos) {
                // This callback only logs grid clicks.
                Log.e(TAG, "onSingleCallback: ");
            }
        });
    }
}

/*
 * Shows the main sticker screen with two lists: the user's own packs, stored as JSON in
 * preferences under ALL_PACK_DATA, and default packs fetched from a remote JSON index. A
 * connectivity broadcast triggers Sticker_getStickers, which parses the index into one list per
 * category, shows it, and starts a one-file-at-a-time download chain. That chain runs through
 * Sticker_startCategory, startSubDownload and Sticker_StartDownload and shares the mainPosition,
 * subPosition and downloadChain fields. To open another screen, the code sets the static
 * Sticker_Constants.IdentifyActivity and calls Sticker_showFullscreen; broadcastReceiver later
 * reads that value, starts the matching activity and clears it.
 */
package com.ixvofen.stickermaker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_TrendingAppScreen;
import com.ixvofen.stickermaker.adapter.Sticker_DefaultStickerPackListAdapter;
import com.ixvofen.stickermaker.adapter.Sticker_StickerPackListAdapter;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.virani.socialshare.ViraniConstant;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick switch handles the bottom bar, add, settings
 * and create-pack buttons by view id.
 */
public class Sticker_MainStickerActivity extends Sticker_BaseActivity implements View.OnClickListener {

    /**
     * Replaced with a new adapter on every Sticker_showStickerPackList call, so it always wraps
     * the list passed in last.
     */
    private Sticker_StickerPackListAdapter stickerPackListAdapter;
    private RecyclerView mstickerPackList;
    /**
     * In-memory copy of the user packs parsed from ALL_PACK_DATA, replaced in onCreate and
     * onResume when stored data exists; the create dialog's duplicate-name check reads it.
     */
    ArrayList<Sticker_StickerPack> stickerPackList = new ArrayList<>();

    private static final String TAG = "Rowan_MainSticker";

    private Sticker_DefaultStickerPackListAdapter defaultStickerPackListAdapter;
    private RecyclerView default_sticker_pack_list;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static Sticker_MainStickerActivity mainStickerActivity;
    /**
     * The tab views come in selected/unselected pairs per tab, and onClick keeps exactly one view
     * of each pair visible.
     */
    public LinearLayout imgHomeunselect, imgHomeselect, imgCreationunselect,
            imgCreationselect, createStickerPackView;
    TextView txtLoad;
    /**
     * Shared by both list setup methods; each call replaces it, so it refers to whichever list was
     * configured last.
     */
    private LinearLayoutManager packLayoutManager;
    NetworkChangeReceiver networkChangeReceiver;
    /**
     * Dispatches on the shared IdentifyActivity value rather than on the intent's action; any
     * other value, including "", starts nothing. The value is cleared after each start so a
     * repeated broadcast does not open the same screen twice.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Sticker_Constants.IdentifyActivity.equals("Sticker_NewPackActivity")) {
                Intent newPackIntent = new Intent(Sticker_MainStickerActivity.this, Sticker_NewPackActivity.class);
                startActivity(newPackIntent);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("Sticker_SettingsActivity")) {
                Intent settingsIntent = new Intent(Sticker_MainStickerActivity.this, Sticker_SettingsActivity.class);
                startActivity(settingsIntent);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("mTradingAppActivity")) {
                Intent trendingIntent = new Intent(Sticker_MainStickerActivity.this, Sticker_TrendingAppScreen.class);
                startActivity(trendingIntent);
                Sticker_Constants.IdentifyActivity = "";
            }
        }
    };

    /**
     * Adds no behaviour of its own; it gives FileProvider a distinct class name nested in this
     * activity.
     */
    public static class Sticker_fileProvider extends FileProvider {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister is guarded, but the networkChangeReceiver one below is not. That call throws
        // IllegalArgumentException if onCreate never reached its registration.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unregisterReceiver(networkChangeReceiver);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sticker_activity);
        // Each filter's action is the package name plus a suffix; the suffixes match the
        // IdentifyActivity values that broadcastReceiver checks.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_NewPackActivity"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_SettingsActivity"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".mTradingAppActivity"));


        // A popup ad is shown only when the config list is non-null and non-empty and its first
        // entry has at least one popup ad; the ad is picked by index from
        // ViraniConstant.getRandomNumber called with that list's size.
        if (Sticker_AppConstant.appManageModelArrayList != null &&
                Sticker_AppConstant.appManageModelArrayList.size() > 0 &&
                Sticker_AppConstant.appManageModelArrayList.get(0).getPopup_Ads() != null &&
                Sticker_AppConstant.appManageModelArrayList.get(0).getPopup_Ads().size() > 0) {
            Sticker_adsDialog(Sticker_AppConstant.appManageModelArrayList.get(0).getPopup_Ads().get(ViraniConstant.getRandomNumber(Sticker_AppConstant.appManageModelArrayList.get(0).getPopup_Ads().size())));
        }
        mainStickerActivity = Sticker_MainStickerActivity.this;
        // Fresco, SoLoader and the sticker book are initialised here, before the views and
        // adapters below are created.
        Fresco.initialize(this);
        SoLoader.init(this, false);
        Sticker_StickerBook.init(this);


        SoLoader.init(this, false);
        mstickerPackList = findViewById(R.id.sticker_pack_list);
        default_sticker_pack_list = findViewById(R.id.default_sticker_pack_list);
        createStickerPackView = findViewById(R.id.createStickerPackView);
        txtLoad = findViewById(R.id.txtLoad);
        imgHomeunselect = findViewById(R.id.imgHomeunselect);
        imgHomeselect = findViewById(R.id.imgHomeselect);
        imgCreationunselect = findViewById(R.id.imgCreationunselect);
        imgCreationselect = findViewById(R.id.imgCreationselect);
        imgHomeunselect.setOnClickListener(this);
        imgCreationunselect.setOnClickListener(this);
        findViewById(R.id.imgAdd).setOnClickListener(this);
        findViewById(R.id.imgSettings).setOnClickListener(this);
        findViewById(R.id.btnCreateCustomPack).setOnClickListener(this);

        // Both "" and "[]" mean no saved packs and produce an empty list. In that branch the
        // stickerPackList field keeps its current contents. Otherwise Gson parses the JSON through
        // a TypeToken so the generic element type survives erasure.
        String data = preferenc.Sticker_getString("ALL_PACK_DATA");
        if (data.equals("[]") || data.equals("")) {
            ArrayList<Sticker_StickerPack> arrayList = new ArrayList<>();
            Sticker_showStickerPackList(arrayList);
        } else {
            Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
            }.getType();
            stickerPackList = new Gson().fromJson(data, type);
            Sticker_showStickerPackList(stickerPackList);
        }

        // Only this receiver starts the default-pack fetch, and each matching broadcast received
        // while connected starts a new one.
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);

    }

    /**
     * Builds a fresh adapter each time. The divider is added only when none exists, so the
     * repeated calls from onCreate and every onResume do not stack decorations.
     */
    public void Sticker_showStickerPackList(List<Sticker_StickerPack> stickerPackList) {
        stickerPackListAdapter = new Sticker_StickerPackListAdapter(this, stickerPackList, onAddButtonClickedListener);
        mstickerPackList.setAdapter(stickerPackListAdapter);
        packLayoutManager = new LinearLayoutManager(this);
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (mstickerPackList.getItemDecorationCount() == 0)
            mstickerPackList.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL));
        mstickerPackList.setLayoutManager(packLayoutManager); // set LayoutManager to RecyclerView
    }


    /**
     * The list goes to the constructor and also to Sticker_setData, which startSubDownload later
     * calls again to refresh the rows as files arrive.
     */
    public void Sticker_showDefaultStickerPackList(ArrayList<ArrayList<Sticker_StickerPack>> stickerModelArrayList) {
        defaultStickerPackListAdapter = new Sticker_DefaultStickerPackListAdapter(this, stickerModelArrayList, onDefaultAddButtonClickedListener);
        defaultStickerPackListAdapter.Sticker_setData(stickerModelArrayList);
        default_sticker_pack_list.setAdapter(defaultStickerPackListAdapter);
        packLayoutManager = new LinearLayoutManager(this);
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (default_sticker_pack_list.getItemDecorationCount() == 0)
            default_sticker_pack_list.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL));
        default_sticker_pack_list.setLayoutManager(packLayoutManager); // set LayoutManager to RecyclerView
        defaultStickerPackListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the loading text; showLoading below makes it visible again.
     */
    public void hideLoading() {
        txtLoad.setVisibility(View.GONE);
    }


    public void showLoading() {
        txtLoad.setVisibility(View.VISIBLE);
    }

    /**
     * A pack needs at least 3 stickers before it is offered to the external enable-sticker-pack
     * action; with 2 or fewer, only an alert is shown. If no installed app handles the action,
     * ActivityNotFoundException is caught and turned into a toast.
     */
    private Sticker_StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = pack -> {
        if (pack.getStickers().size() >= 3) {
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", pack.identifier);
            intent.putExtra("sticker_pack_authority", "com.ixvofen.stickermaker");
            intent.putExtra("sticker_pack_name", pack.name);
            try {
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Sticker_MainStickerActivity.this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(Sticker_MainStickerActivity.this).
                    setNegativeButton("Ok", (dialog, which) -> dialog.dismiss()).create();
            alertDialog.setTitle("Invalid Action");
            alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
            alertDialog.show();
        }
    };
    /**
     * Applies the same 3-sticker rule and the same intent to packs from the default list. Both
     * listeners send the fixed authority string, not one derived from the package name.
     */
    private Sticker_DefaultStickerPackListAdapter.OnAddButtonClickedListener onDefaultAddButtonClickedListener = pack -> {


        if (pack.getStickers().size() >= 3) {
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", pack.identifier);
            intent.putExtra("sticker_pack_authority", "com.ixvofen.stickermaker");
            intent.putExtra("sticker_pack_name", pack.name);
            try {
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Sticker_MainStickerActivity.this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(Sticker_MainStickerActivity.this).
                    setNegativeButton("Ok", (dialog, which) -> dialog.dismiss()).create();
            alertDialog.setTitle("Invalid Action");
            alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
            alertDialog.show();
        }
    };

    /**
     * Shows a full-screen create-pack dialog and checks three rules in order: a non-empty pack
     * name, a non-empty creator name, and a name not already in stickerPackList. The check goes to
     * the next rule only if the current one passes, and only a pack passing all three is saved.
     */
    public void Sticker_creatPackDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.new_pack_dialog);
        dialog.setCanceledOnTouchOutside(false);
        final EditText etPackName = dialog.findViewById(R.id.etPackName);
        final EditText etCreatorName = dialog.findViewById(R.id.etCreatorName);
        final ImageView btnCancelPack = dialog.findViewById(R.id.btnCancelPack);
        final ImageView btnCreatePack = dialog.findViewById(R.id.btnCreatePAck);
        // Forces the soft keyboard open whenever the pack-name field gains focus.
        etPackName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });
        btnCancelPack.setOnClickListener(v -> dialog.dismiss());
        btnCreatePack.setOnClickListener(v -> {
            // Length is checked without trimming, so a name made of a single space passes.
            if (etPackName.getText().toString().length() > 0) {
                if (etCreatorName.getText().toString().length() > 0) {
                    Boolean isExists = false;
                    for (int i = 0; i < stickerPackList.size(); i++) {
                        // Exact, case-sensitive comparison, so "Pets" and "pets" count as
                        // different names. The loop does not break early and checks every pack.
                        if (stickerPackList.get(i).name.equals(etPackName.getText().toString())) {
                            isExists = true;
                        }
                    }
                    if (!isExists) {
                        // The returned list replaces all of ALL_PACK_DATA, not just one entry.
                        ArrayList<Sticker_StickerPack> arrayListBuf = new ArrayList<>(Sticker_getDefaultData(etPackName.getText().toString(), etCreatorName.getText().toString(), "contents.json"));
                        String json = gson.toJson(arrayListBuf);
                        preferenc.Sticker_putString("ALL_PACK_DATA", json);
                        // PACK_POSITION is the last index of the saved list; for example, a saved
                        // list of 3 packs stores 2.
                        preferenc.Sticker_putInt("PACK_POSITION", arrayListBuf.size() - 1);
                        // Navigation is deferred: the new-pack screen opens through
                        // broadcastReceiver once this value is set, and not directly from here.
                        Sticker_Constants.IdentifyActivity = "Sticker_NewPackActivity";
                        Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_MainStickerActivity.this);
                        dialog.dismiss();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(Sticker_MainStickerActivity.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("This Pack Name Is Already Exists..");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                (dialog1, which) -> dialog1.dismiss());
                        alertDialog.show();

                    }
                } else {
                    Toast.makeText(Sticker_MainStickerActivity.this, "Please enter sticker Creator name.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Sticker_MainStickerActivity.this, "Please enter sticker pack name.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
        // The rate prompt may open right after the create dialog, but only when the first config
        // entry's show_rate value is 1 and the isRated preference is still 0.
        if (Sticker_AppConstant.appManageModelArrayList != null
                && Sticker_AppConstant.appManageModelArrayList.size() > 0
                && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags() != null
                && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags().getShow_rate() != null
                && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags().getShow_rate().getValue() == 1
                && viraniPrefUtils.getInt(Sticker_AppConstant.isRated, 0) == 0) {
            Sticker_rateDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // imgAdd and btnCreateCustomPack share one case and both open the create dialog.
        switch (view.getId()) {
            case R.id.imgAdd:
            case R.id.btnCreateCustomPack:
                Sticker_creatPackDialog();
                break;
            case R.id.imgCreationunselect:
                Log.d(TAG, "onClick: " + stickerPackList.size());

                // Reads preferences rather than stickerPackList. With no saved packs, it opens the
                // create dialog instead of switching to the Creation tab.
                String data = preferenc.Sticker_getString("ALL_PACK_DATA");
                if (data.equals("[]") || data.equals("")) {
                    Sticker_creatPackDialog();
                } else {
                    imgCreationunselect.setVisibility(View.GONE);
                    imgHomeunselect.setVisibility(View.VISIBLE);

                    imgHomeselect.setVisibility(View.GONE);
                    imgCreationselect.setVisibility(View.VISIBLE);

                    mstickerPackList.setVisibility(View.VISIBLE);
                    default_sticker_pack_list.setVisibility(View.GONE);
                }
                break;
            // The Home tab shows the default-pack list and hides the user-pack list; the Creation
            // branch above does the reverse.
            case R.id.imgHomeunselect:
                imgHomeselect.setVisibility(View.VISIBLE);
                imgHomeunselect.setVisibility(View.GONE);
                imgCreationunselect.setVisibility(View.VISIBLE);
                imgCreationselect.setVisibility(View.GONE);
                default_sticker_pack_list.setVisibility(View.VISIBLE);
                mstickerPackList.setVisibility(View.GONE);
                break;

            // The settings screen opens through broadcastReceiver after the fullscreen ad call.
            case R.id.imgSettings:
                Sticker_Constants.IdentifyActivity = "Sticker_SettingsActivity";
                Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_MainStickerActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * Expects a JSON object whose keys are category names, each mapped to an array of file names.
     * Each file becomes a pack entry with identifier and packname set to the key and name set to
     * the file name. For example, key "cats" with file "a.webp" gives url sticker_half_url +
     * "cats/a.webp" and is later saved as cats/a.webp under the external files dir.
     */
    public void Sticker_getStickers() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Sticker_Constant.sticker_full_url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String res = new String(responseBody);
                // Assigned before parsing, so a JSONException leaves this field holding only the
                // categories parsed so far, and nothing is shown or downloaded.
                stickerModelArrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Iterator<String> iterator = jsonObject.keys();
                    // Starting at -1 and incrementing before add(i, …) makes i equal the current
                    // size each time, so categories are appended in key-iteration order.
                    int i = -1;
                    while (iterator.hasNext()) {
                        ArrayList<Sticker_StickerPack> modelArrayList = new ArrayList<>();
                        String key = iterator.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        i++;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String file_url = jsonArray.getString(j);
                            String file_url_full = Sticker_Constant.sticker_half_url + key + "/" + file_url;
                            Sticker_StickerPack model = new Sticker_StickerPack();
                            model.setIdentifier(key);
                            model.setName(file_url);
                            model.setPackname(key);
                            model.setUrl(file_url_full);
                            model.setUid("");
                            modelArrayList.add(model);
                        }
                        stickerModelArrayList.add(i, modelArrayList);
                    }
                    // The list is shown first, then the downloads start filling it in. Each list
                    // starts a new chain at its first entry; a chain still running for an earlier
                    // list stops at its next callback.
                    Sticker_showDefaultStickerPackList(stickerModelArrayList);
                    mainPosition = 0;
                    subPosition = 0;
                    downloadChain++;
                    Sticker_startCategory();
                    Log.e(TAG, "onSuccess: complate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure is only logged; nothing retries until the next connectivity broadcast.
                Log.e(TAG, "onFailure: " + error.getMessage());
            }
        });
    }

    /**
     * These are the position of the download chain: the category index and the file index within
     * it. Both go back to 0 for each new list and otherwise only advance as the chain walks forward.
     * downloadChain counts the lists, so a download callback knows whether its chain is current.
     */
    int mainPosition = 0;
    int subPosition = 0;
    int downloadChain = 0;

    /**
     * Once mainPosition passes the last category, nothing is started and the chain ends.
     */
    public void Sticker_startCategory() {

        if (mainPosition < stickerModelArrayList.size()) {
            startSubDownload();
        }
    }

    // Downloads the stickers one after another, category by category, skipping files already on disk
    public void startSubDownload() {
        // The else branch runs when the current category is exhausted. It resets subPosition,
        // moves to the next category, and pushes the list to the adapter so downloaded files show
        // up.
        if (mainPosition < stickerModelArrayList.size() && subPosition < stickerModelArrayList.get(mainPosition).size()) {
            File baseDir = new File("" + getExternalFilesDir(null));
            File packDir = new File("" + getExternalFilesDir(null) + File.separatorChar + stickerModelArrayList.get(mainPosition).get(subPosition).getPackname());
            String stickerPath = packDir.getPath() + File.separatorChar + stickerModelArrayList.get(mainPosition).get(subPosition).getName();
            File stickerFile = new File(stickerPath);
            // Canonical paths are compared, so a server-supplied name containing ".." or
            // separators cannot resolve outside its folder. For example, "../x.webp" resolves to
            // baseDir/x.webp, which is not inside packDir, so the entry is skipped.
            if (!isInsideFolder(baseDir, packDir) || !isInsideFolder(packDir, stickerFile)) {
                subPosition++;
                // Skipped entries and files already on disk advance by direct recursion on this
                // thread; only an actual download returns here and resumes from its callback.
                startSubDownload();
                return;
            }
            if (!packDir.exists()) {
                packDir.mkdirs();
            }
            if (stickerFile.exists()) {
                subPosition++;
                startSubDownload();
            } else {
                // subPosition is passed as pos so the callback resumes from the index that was
                // current when this download was queued.
                Sticker_StartDownload(stickerModelArrayList.get(mainPosition).get(subPosition).getUrl(), packDir.getPath(), stickerModelArrayList.get(mainPosition).get(subPosition).getName(), subPosition);
            }
        } else {
            subPosition = 0;
            mainPosition++;
            defaultStickerPackListAdapter.Sticker_setData(stickerModelArrayList);
            Sticker_startCategory();
        }
    }

    /**
     * Requires a strict child: appending the separator stops "/a/bc" from matching "/a/b", and a
     * target equal to the folder returns false. If canonicalisation throws IOException, the method
     * returns false and the entry is skipped.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String folderPath = folder.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void Sticker_StartDownload(String url, String dirPath, String name, int pos) {
        // Only spaces are percent-encoded; all other characters are left unchanged.
        url = url.replace(" ", "%20");
        final int chain = downloadChain;
        Log.d(TAG, "Sticker_StartDownload--->  " + "url: ------------------> " + url);
        Log.d(TAG, "Sticker_StartDownload--->  " + "dirPath : -------------> " + dirPath);
        Log.d(TAG, "Sticker_StartDownload--->  " + "fileName : ------------> " + name);
        Log.d(TAG, "Sticker_StartDownload--->  " + "pos : -----------------> " + pos);

        // Every request uses the same tag and MEDIUM priority. The progress listener is empty, so
        // only completion and error drive the chain.
        AndroidNetworking.download(url, dirPath, name)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDone, long bytesTotal) {
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Success and error both advance past this entry, so one failed file never
                        // stalls the rest of the chain. pos is the index captured when the
                        // download was queued. A chain that a newer list replaced stops here.
                        if (chain != downloadChain) return;
                        subPosition = pos + 1;
                        startSubDownload();
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (chain != downloadChain) return;
                        subPosition = pos + 1;
                        startSubDownload();
                    }
                });
        // Runs right after queuing, before any callback, so it logs the index of the file just
        // queued.
        Log.d(TAG, "Sticker_StartDownload--->  " + "subPosition : -------------> " + subPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Clears the flag that onPause sets, so the window takes no touches while paused and
        // accepts them again once resumed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The pack list is reloaded on every resume, so packs created, edited or deleted on other
        // screens appear, and the create dialog's duplicate check sees the same packs.
        String data = preferenc.Sticker_getString("ALL_PACK_DATA");
        if (data.equals("[]") || data.equals("")) {
            stickerPackList = new ArrayList<>();
            Sticker_showStickerPackList(stickerPackList);
        } else {
            Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
            }.getType();
            stickerPackList = new Gson().fromJson(data, type);
            Sticker_showStickerPackList(stickerPackList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * When the first config entry lists trending apps, the trending screen opens through
     * broadcastReceiver after the fullscreen ad call; otherwise the app exits.
     */
    @Override
    public void onBackPressed() {
        if (Sticker_AppConstant.appManageModelArrayList != null
                && Sticker_AppConstant.appManageModelArrayList.size() > 0
                && Sticker_AppConstant.appManageModelArrayList.get(0).getTrending_Apps() != null
                && Sticker_AppConstant.appManageModelArrayList.get(0).getTrending_Apps().size() > 0) {
            Sticker_Constants.IdentifyActivity = "mTradingAppActivity";
            Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_MainStickerActivity.this);
        } else {
            exitApp();
        }
    }

    /**
     * Every connectivity or Wi-Fi state broadcast received while connected refetches the index. A
     * successful fetch bumps downloadChain, so any earlier download chain stops at its next
     * callback.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The string this returns is not used here.
            Sticker_Constant.getConnectivityStatusString(context);
            if (Sticker_isConnected()) {
                Sticker_getStickers();
            } else {
                Toast.makeText(context, "Not connected to Internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

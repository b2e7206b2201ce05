/*
 * Base activity that starts the ad SDKs, fetches this app's ad configuration from a remote
 * service, and shows the popup-ad, rate and exit dialogs. Sticker_getAppManageData writes default
 * ad preferences and then starts Sticker_getPrivateAdsDialog. That task downloads JSON on a
 * background thread, stores flag values through ViraniPrefUtils and publishes the parsed model
 * list in the static Sticker_AppConstant.appManageModelArrayList. When the task ends, it asks
 * Sticker_Ads_Manage_Class to preload ads and sends a package-scoped broadcast. viraniPrefUtils is
 * only created in onCreate, so the helpers here must run after onCreate, and the rate dialog reads
 * the shared list the task fills.
 */
package com.ixvofen.stickermaker.Sticker_ManageAds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_MainStickerActivity;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.loopj.android.http.HttpGet;
import com.unity3d.ads.UnityAds;
import com.virani.socialshare.ViraniConstant;
import com.virani.socialshare.ViraniPrefUtils;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sticker_Ads_Api_Class extends AppCompatActivity {
    private static final String TAG = "Sticker_Ads_Api_Class";
    /**
     * Preference wrapper that every method here writes through; it stays null until onCreate
     * assigns it.
     */
    public ViraniPrefUtils viraniPrefUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viraniPrefUtils = new ViraniPrefUtils(this);


    }

    /**
     * Starts all ad work: it initializes Google Mobile Ads, Audience Network and Unity Ads, resets
     * the ad sequence to its defaults, then launches the remote fetch. The defaults are written on
     * the calling thread before the task starts, so the preferences hold a usable one-entry
     * sequence even if the request fails or the response carries no Flags object.
     */
    public void Sticker_getAppManageData() {
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(Sticker_Ads_Api_Class.this);
        Sticker_Ads_Manage_Class.Sticker_UnityAdsListener unityAdsListener = new Sticker_Ads_Manage_Class.Sticker_UnityAdsListener();
        // Unity is initialized with the application context, the game ID string resource and the
        // test-mode constant. The listener nested in Sticker_Ads_Manage_Class is attached
        // afterwards, so later Unity ad events reach it.
        UnityAds.initialize(getApplicationContext(), this.getResources().getString(R.string.unityGameID), Sticker_AppConstant.Unity_TestMode);
        UnityAds.addListener(unityAdsListener);
        Sticker_setDefaultAds();
        // Each call builds a new task, because an AsyncTask instance can execute only once and the
        // task closes its own HTTP client when it ends.
        new Sticker_getPrivateAdsDialog().execute();


    }

    /**
     * Falls back to the one-entry sequence "f", starting at position 0 out of 1 total. The fetch
     * task calls this again whenever the server sends an empty or missing ads_sequence.
     */
    public void Sticker_setDefaultAds() {
        viraniPrefUtils.putString(Sticker_AppConstant.AdsType, "f");
        viraniPrefUtils.putInt(Sticker_AppConstant.AdsPosition, 0);
        viraniPrefUtils.putInt(Sticker_AppConstant.AdsTotalPosition, 1);
    }


    /**
     * ads dialog.
     *
     * @param adData popup ads data
     */

    public void Sticker_adsDialog(Sticker_AdsPopup adData) {
        Log.e(TAG, "Sticker_adsDialog: ");
        // The dialog cannot be cancelled, so back presses and outside taps are ignored and only
        // the buttons wired below can close it.
        final Dialog adsDialog = new Dialog(Sticker_Ads_Api_Class.this);
        adsDialog.setCancelable(false);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adsDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        adsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adsDialog.setContentView(R.layout.ads_dialog);
        adsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView btnNoThanks = adsDialog.findViewById(R.id.btnNoThanks);
        ImageView imgLogo = adsDialog.findViewById(R.id.imgLogo);
        Sticker_VTextView txtTitle = adsDialog.findViewById(R.id.txtTitle);
        Sticker_VTextView txtDescription = adsDialog.findViewById(R.id.txtDescription);
        Sticker_VTextView btnInstall = adsDialog.findViewById(R.id.btnInstall);

        // The icon is preferred over the banner image, and both are relative paths joined to
        // Sticker_AppConstant.halfUrl. Example: an empty app_icon with ads_image "x.png" loads
        // halfUrl + "x.png"; if both are empty, Glide receives the empty string.
        String imageUrl = "";
        if (adData != null && adData.getApp_icon() != null && !adData.getApp_icon().equals("")) {
            imageUrl = Sticker_AppConstant.halfUrl + adData.getApp_icon();
        } else if (adData != null && adData.getAds_image() != null && !adData.getAds_image().equals("")) {
            imageUrl = Sticker_AppConstant.halfUrl + adData.getAds_image();
        }

        // Glide is bound to this activity, so the image load follows the activity's lifecycle.
        Glide.with(this)
                .load(imageUrl).into(imgLogo);
        txtTitle.setText(adData.getApp_name());
        txtDescription.setText(adData.getApp_description());
        // With is_redirect 1 the popup cannot be closed: No Thanks is hidden and Install opens the
        // store without dismissing. With 0, both buttons dismiss the dialog.
        if (adData.getIs_redirect() == 1) {
            btnNoThanks.setVisibility(View.GONE);
        } else {
            btnNoThanks.setVisibility(View.VISIBLE);
        }
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for the advertised app's id, not for this app's package.
                ViraniConstant.rateApp(Sticker_Ads_Api_Class.this, adData.getApp_id());
                if (adData.getIs_redirect() == 0) {
                    adsDialog.dismiss();
                }
            }
        });
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData.getIs_redirect() == 0) {
                    adsDialog.dismiss();
                }
            }
        });
        adsDialog.show();

    }

    /**
     * rate dialog.
     */

    public void Sticker_rateDialog() {
        // Counts how often the rate prompt is requested and shows it only on every Nth request. N
        // is the show_rate value of the first model in the shared list that the fetch task
        // publishes.
        final Dialog rateDialog = new Dialog(Sticker_Ads_Api_Class.this);
        {
            rateDialog.setCancelable(false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateDialog.setContentView(R.layout.rateapp_dialog);

            TextView btnToRate = (TextView) rateDialog.findViewById(R.id.btn5StareRate);
            ImageView btncancel = (ImageView) rateDialog.findViewById(R.id.btnNoThanks);


            btnToRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rating opens this app's own store page and records isRated = 1 in
                    // preferences; the cancel button records nothing.
                    ViraniConstant.rateApp(Sticker_Ads_Api_Class.this, getPackageName());
                    viraniPrefUtils.putInt(Sticker_AppConstant.isRated, 1);
                    rateDialog.dismiss();
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });

            // Trace with show_rate 3: the first two calls raise RateValue to 1 and 2 and show
            // nothing. The third call reaches 3, resets the counter to 0 and shows the dialog. A
            // threshold of 1 or less shows it on every call. The counter lives on
            // Sticker_AppConstant, so every instance of this activity shares it.
            Sticker_AppConstant.RateValue += 1;
            if (Sticker_AppConstant.RateValue >= Sticker_AppConstant.appManageModelArrayList.get(0).getFlags().getShow_rate().getValue()) {
                Sticker_AppConstant.RateValue = 0;
                rateDialog.show();
            }

        }
    }


    /**
     * Inner class, so it reaches the activity's package name and preferences. doInBackground
     * downloads and parses off the main thread, and onPostExecute then runs on the main thread.
     */
    public class Sticker_getPrivateAdsDialog extends AsyncTask<String, Void, Void> {

        // Create Http client
        CloseableHttpClient Client = HttpClientBuilder.create().build();
        /**
         * Raw response body. BasicResponseHandler throws a ClientProtocolException subtype for
         * status codes of 300 or above, so error responses never reach parsing.
         */
        String Content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strings) {

            try {
                // Create HttpGet request and pass the API url
                String myurl = "https://ads-api.example/Ads/Services/app_services.php?app_id=" + getPackageName();

                // The service picks the app by this app's package name, passed as the app_id query
                // parameter.
                HttpGet get = new HttpGet(myurl);
                // Execute the request
                BasicResponseHandler res = new BasicResponseHandler();
                // Get the response in string format
                Content = Client.execute(get, res);
                // The list is replaced only after the request succeeds, and only once parsing has
                // ended, so the main thread never sees it half built. If JSON parsing fails, it is
                // replaced by an empty list; if the request itself throws, the previous list is kept.
                ArrayList<Sticker_App_Manage_Model> appManageModelArrayList = new ArrayList<>();


                try {
                    // Any missing required key read with getString, getInt or getJSONArray throws
                    // JSONException, which drops the whole model. Preference values already
                    // written by earlier steps stay written.
                    JSONObject jObject = new JSONObject(Content);

                    Sticker_App_Manage_Model appManageModel = new Sticker_App_Manage_Model();
                    // App_Details and Flags are optional, because optJSONObject returns null and
                    // that section is skipped.
                    JSONObject appDetailsObj = jObject.optJSONObject("App_Details");
                    if (appDetailsObj != null) {
                        Sticker_App_Info appInfo = new Sticker_App_Info();
                        appInfo.setApp_id(appDetailsObj.getString("app_id"));
                        appInfo.setApp_name(appDetailsObj.getString("app_name"));
                        appManageModel.setApp_Info(appInfo);
                    }

                    JSONObject flagObj = jObject.optJSONObject("Flags");
                    Sticker_Flags_Model sticker_flags_model = new Sticker_Flags_Model();
                    // If Flags is absent, no preference is touched here, and the defaults written
                    // before the task started remain.
                    if (flagObj != null) {


                        // ads_priority, ads_type and get_started are copied into preferences as
                        // soon as each is parsed, under Priority, extraparameter and getStarted.
                        JSONObject priorityObj = flagObj.optJSONObject("ads_priority");

                        if (priorityObj != null) {
                            Sticker_AdsPriority dj_ads_priority = new Sticker_AdsPriority();
                            dj_ads_priority.setSummary(priorityObj.getString("Summary"));
                            dj_ads_priority.setValue(priorityObj.getInt("value"));
                            sticker_flags_model.setAds_priority(dj_ads_priority);
                            viraniPrefUtils.putInt(Sticker_AppConstant.Priority, dj_ads_priority.getValue());

                        }

                        JSONObject adstype = flagObj.optJSONObject("ads_type");

                        if (adstype != null) {
                            Sticker_AdsType dj_ads_type = new Sticker_AdsType();
                            dj_ads_type.setSummary(adstype.getString("Summary"));
                            dj_ads_type.setValue(adstype.getInt("value"));
                            sticker_flags_model.setAds_type(dj_ads_type);

                            viraniPrefUtils.putInt(Sticker_AppConstant.extraparameter, dj_ads_type.getValue());

                        }

                        // show_rate is kept only in the model, where Sticker_rateDialog reads it
                        // as its show threshold.
                        JSONObject adsshowRate = flagObj.optJSONObject("show_rate");

                        if (adsshowRate != null) {
                            Sticker_ShowRate dj_ads_show_rate = new Sticker_ShowRate();
                            dj_ads_show_rate.setSummary(adsshowRate.getString("Summary"));
                            dj_ads_show_rate.setValue(adsshowRate.getInt("value"));
                            sticker_flags_model.setShow_rate(dj_ads_show_rate);
                        }

                        JSONObject getStartedObj = flagObj.optJSONObject("get_started");
                        if (getStartedObj != null) {
                            Sticker_GetStarted dj_getStarted = new Sticker_GetStarted();

                            dj_getStarted.setSummary(getStartedObj.getString("Summary"));
                            dj_getStarted.setValue(getStartedObj.getInt("value"));
                            sticker_flags_model.setDj_getStarted(dj_getStarted);
                            viraniPrefUtils.putInt(Sticker_AppConstant.getStarted, dj_getStarted.getValue());

                        }

                        JSONObject dj_ads_sequnce = flagObj.optJSONObject("ads_sequence");
                        if (dj_ads_sequnce != null) {
                            Sticker_Ads_Sequence sequence_model = new Sticker_Ads_Sequence();
                            sequence_model.setSummary(dj_ads_sequnce.getString("Summary"));
                            sequence_model.setValue(dj_ads_sequnce.getString("value"));
                            sticker_flags_model.setAds_sequence(sequence_model);
                            // The comma-separated sequence is stored whole, with the position
                            // reset to 0 and the entry count as the total. Example: "a,b,c" is
                            // stored as is, with AdsPosition 0 and AdsTotalPosition 3. An empty
                            // value, or no ads_sequence at all, falls back to the one-entry
                            // default.
                            if (sequence_model.getValue() != null && !sequence_model.getValue().equals("")) {
                                String[] adsArrays = sequence_model.getValue().split(",");
                                if (adsArrays != null && adsArrays.length > 0) {
                                    viraniPrefUtils.putString(Sticker_AppConstant.AdsType, sequence_model.getValue());
                                    viraniPrefUtils.putInt(Sticker_AppConstant.AdsPosition, 0);
                                    viraniPrefUtils.putInt(Sticker_AppConstant.AdsTotalPosition, adsArrays.length);
                                } else {
                                    Sticker_setDefaultAds();
                                }
                            } else {
                                Sticker_setDefaultAds();
                            }
                        } else {
                            Sticker_setDefaultAds();
                        }


                        appManageModel.setFlags(sticker_flags_model);
                    }

                    // Popup_Ads and Trending_Apps are read with getJSONArray, so both are
                    // required; a response missing either leaves the published list empty.
                    JSONArray Popup_Ads_Array = jObject.getJSONArray("Popup_Ads");
                    if (Popup_Ads_Array != null) {
                        ArrayList<Sticker_AdsPopup> popupAdsModelArrayList = new ArrayList<>();
                        // Every field of each popup entry is required, and is_redirect must be an
                        // int or a numeric string for getInt to accept it.
                        for (int i = 0; i < Popup_Ads_Array.length(); i++) {
                            JSONObject popupAdObj = Popup_Ads_Array.getJSONObject(i);
                            Sticker_AdsPopup sticker_popup_ads_model = new Sticker_AdsPopup();
                            sticker_popup_ads_model.setApp_id(popupAdObj.getString("app_id"));
                            sticker_popup_ads_model.setApp_name(popupAdObj.getString("app_name"));
                            sticker_popup_ads_model.setApp_description(popupAdObj.getString("app_description"));
                            sticker_popup_ads_model.setApp_icon(popupAdObj.getString("app_icon"));
                            sticker_popup_ads_model.setAds_image(popupAdObj.getString("ads_image"));
                            sticker_popup_ads_model.setIs_redirect(popupAdObj.getInt("is_redirect"));
                            popupAdsModelArrayList.add(sticker_popup_ads_model);
                        }
                        appManageModel.setPopup_Ads(popupAdsModelArrayList);
                    }

                    JSONArray trending_Apps_Array = jObject.getJSONArray("Trending_Apps");
                    if (trending_Apps_Array != null) {
                        ArrayList<Sticker_Trending_Apps_Model> trendingAppsModelArrayList = new ArrayList<>();
                        for (int i = 0; i < trending_Apps_Array.length(); i++) {
                            JSONObject trendingAppObj = trending_Apps_Array.getJSONObject(i);
                            Sticker_Trending_Apps_Model sticker_trending_apps_model = new Sticker_Trending_Apps_Model();
                            sticker_trending_apps_model.setApp_id(trendingAppObj.getString("app_id"));
                            sticker_trending_apps_model.setApp_name(trendingAppObj.getString("app_name"));
                            sticker_trending_apps_model.setApp_description(trendingAppObj.getString("app_description"));
                            sticker_trending_apps_model.setApp_icon(trendingAppObj.getString("app_icon"));
                            trendingAppsModelArrayList.add(sticker_trending_apps_model);
                        }
                        appManageModel.setTrending_Apps(trendingAppsModelArrayList);
                    }
                    // The model is added only after every section has parsed, so the published
                    // list holds either exactly one complete model or none.
                    appManageModelArrayList.add(appManageModel);
                    Log.e(TAG, "doInBackground:Complate Ads Responce ");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Sticker_AppConstant.appManageModelArrayList = appManageModelArrayList;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The client is closed whatever the outcome, so this task instance cannot serve a
                // second request.
                try {
                    Client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after every fetch, whether it succeeded or not. Ad preloading and the broadcast
            // therefore happen even when the list is empty or still the previous one.
            Sticker_Ads_Manage_Class.Sticker_preloadNextTurnAds(Sticker_Ads_Api_Class.this);
            // The action is this app's package name followed by ".USER_ACTION", and the intent
            // carries no extras.
            Intent intent = new Intent(getPackageName() + ".USER_ACTION");
            sendBroadcast(intent);
        }
    }

    /**
     * Exit confirmation: the close icon and Continue only dismiss it, Rate opens this app's store
     * page and leaves the dialog open, and Close App dismisses it and then finishes both this
     * activity and the main sticker activity.
     */
    public void exitApp() {

        final Dialog exitdialog = new Dialog(Sticker_Ads_Api_Class.this);

        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setCancelable(false);
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitdialog.setContentView(R.layout.exit_app);

        Sticker_VTextView btnRate = exitdialog.findViewById(R.id.btnRate);
        Sticker_VTextView btnCloseApp = exitdialog.findViewById(R.id.closeapp);
        Sticker_VTextView btnContinue = exitdialog.findViewById(R.id.btnContinue);
        ImageView IV_Close = exitdialog.findViewById(R.id.IV_Close);

        IV_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                exitdialog.dismiss();
            }
        });

        btnCloseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                exitdialog.dismiss();
                // The main activity is reached through its static reference, which is checked for
                // null before it is finished.
                if (Sticker_MainStickerActivity.mainStickerActivity != null) {
                    Sticker_MainStickerActivity.mainStickerActivity.finish();
                }
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();

            }
        });


        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                ViraniConstant.rateApp(Sticker_Ads_Api_Class.this, getPackageName());
            }
        });

        exitdialog.show();
    }
}

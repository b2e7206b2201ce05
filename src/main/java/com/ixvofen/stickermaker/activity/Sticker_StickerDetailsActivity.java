/*
 * Shows one sticker pack's details from the shared list in Sticker_Constant.stickerPack, which the
 * default pack list adapter fills before starting this screen. The header uses the list's first
 * entry for the pack name, publisher and tray icon, and the grid shows every entry through
 * Sticker_StickerDetailsAdapter. The share button sends the files in the pack's identifier folder
 * to another app through FileProvider URIs. The save button runs Sticker_AsyncTaskRunner, which
 * builds a new pack from those same files, registers it in Sticker_StickerBook and fires the
 * enable-sticker-pack intent on the UI thread.
 */
package com.ixvofen.stickermaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.adapter.Sticker_StickerDetailsAdapter;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class Sticker_StickerDetailsActivity extends Sticker_BaseActivity {
    private static final String TAG = "StickerDetailsActivity";
    GridView gridView;
    private Sticker_StickerDetailsAdapter stickerDetailsAdapter;
    private ArrayList<Sticker_StickerPack> stickerPack;
    private Sticker_VTextView txtPackName;
    private Sticker_VTextView txtPublisherName;
    private ImageView imgTryIcon;
    private ImageView btnBack;
    public ImageView btnSharePack;
    private ImageView btnSaveStickerPack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_details);

        // The shared list is used as is, and it must hold at least one entry, because
        // Sticker_findViews reads index 0 for every header field.
        stickerPack = Sticker_Constant.stickerPack;

        preferenc.Sticker_getInt(Sticker_Constant.NativePriority, 0);

        Sticker_findViews();
    }

    private void Sticker_findViews() {
        btnBack = findViewById(R.id.btnBack);
        imgTryIcon = findViewById(R.id.imgTryIcon);
        btnSharePack = findViewById(R.id.btnSharePack);
        txtPackName = findViewById(R.id.txtPackName);
        txtPublisherName = findViewById(R.id.txtPublisherName);
        gridView = findViewById(R.id.gridview);
        btnSaveStickerPack = findViewById(R.id.btnSaveStickerPack);
        txtPackName.setText(stickerPack.get(0).getPackname());
        txtPublisherName.setText(stickerPack.get(0).getPublisher());
        // The icon path is external files dir, then pack name, then the first entry's file name.
        // For example ".../files" + "Cats" + "1.png" gives ".../files/Cats/1.png".
        File file = new File("" + this.getExternalFilesDir(null) + File.separatorChar + stickerPack.get(0).getPackname() + File.separator + stickerPack.get(0).getName());
        // A downloaded local file is shown when present, otherwise Glide loads the entry's remote
        // URL.
        if (file.exists()) {
            Glide.with(getApplicationContext()).load(file).into(imgTryIcon);
        } else {
            Glide.with(getApplicationContext()).load(stickerPack.get(0).getUrl()).into(imgTryIcon);
        }
        Sticker_showSticker();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        btnSharePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();

                // Sharing reads the folder named by the pack identifier, not by pack name as the
                // icon path does.
                File file = new File(getExternalFilesDir(null), stickerPack.get(0).getIdentifier() + "/");
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // The authority is the package name plus ".provider", so it must match a
                    // FileProvider declared with that authority.
                    uris.add(FileProvider.getUriForFile(Sticker_StickerDetailsActivity.this, getPackageName() + ".provider", files[i]));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("text/plain");
                // This second setType replaces the first, so the intent goes out with type
                // image/jpeg.
                shareIntent.setType("image/jpeg");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Lets the receiving app read the content URIs without holding its own storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
            }
        });

        btnSaveStickerPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new runner is made on each tap because an AsyncTask instance can be executed
                // only once.
                Sticker_AsyncTaskRunner asyncTaskRunner = new Sticker_AsyncTaskRunner(Sticker_StickerDetailsActivity.this);
                asyncTaskRunner.execute();
            }
        });
    }

    public void Sticker_showSticker() {
        stickerDetailsAdapter = new Sticker_StickerDetailsAdapter(this, stickerPack);
        gridView.setAdapter(stickerDetailsAdapter);
        // The grid's item callback only logs and makes no other change.
        stickerDetailsAdapter.setItemClickCallback(new SingleCallback<Boolean, ArrayList<Sticker_StickerPack>, Integer>() {
            @Override
            public void onSingleCallback(Boolean isAdd, ArrayList<Sticker_StickerPack> stickerPacks, Integer integer) {
                Log.e(TAG, "onSingleCallback: ");
            }
        });
    }

    /**
     * An inner, non-static class, so it reads the outer activity's stickerPack, resources, files
     * dir and progressDialog directly rather than through ctx.
     */
    public class Sticker_AsyncTaskRunner extends AsyncTask<Void, String, Void> {
        private static final String TAG = "AsyncTaskRunner";
        private Activity ctx;

        public Sticker_AsyncTaskRunner(Activity activity) {
            ctx = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File file = new File(getExternalFilesDir(null), stickerPack.get(0).getIdentifier() + "/");
                File[] files = file.listFiles();
                // Work starts only when the folder holds more than three files. With exactly
                // three, nothing is built and no message appears.
                if (files.length > 3) {
                    if (new File("" + files[0].getPath()).exists()) {
                        // A fresh random identifier on each save, so saving twice creates two
                        // separate packs.
                        String Identifier = UUID.randomUUID().toString();
                        Uri imageUri = Uri.parse("file://" + files[0].getPath());
                        // The publisher is replaced by the app name, while the pack name and the
                        // email and website fields come from the first entry.
                        Sticker_StickerPack sticker_stickerPack = new Sticker_StickerPack(Identifier, stickerPack.get(0).getPackname(), getResources().getString(R.string.app_name), imageUri, stickerPack.get(0).getPublisherEmail(), stickerPack.get(0).getPublisherWebsite(), stickerPack.get(0).getPrivacyPolicyWebsite(), stickerPack.get(0).getLicenseAgreementWebsite(), getApplicationContext());
                        Sticker_StickerBook.Sticker_addStickerPackExisting(sticker_stickerPack);

                        // Every existing file is added as a sticker, including the one used as the
                        // tray image.
                        for (int i = 0; i < files.length; i++) {
                            if (new File("" + files[i].getPath()).exists()) {
                                Uri uri = Uri.parse("file://" + files[i].getPath());
                                sticker_stickerPack.addSticker(uri, Sticker_StickerDetailsActivity.this);
                            }
                        }

                        final Intent intent = new Intent();
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", sticker_stickerPack.getIdentifier());
                        // The authority is a fixed string here, not derived from getPackageName().
                        intent.putExtra("sticker_pack_authority", "com.ixvofen.stickermaker");
                        intent.putExtra("sticker_pack_name", sticker_stickerPack.getName());

                        // Starting an activity has to happen on the UI thread, so the intent is
                        // posted from the background thread. Results come back with request code
                        // 2000.
                        Sticker_StickerDetailsActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            startActivityForResult(intent, 2000);
                                        } catch (Exception e) {
                                            Toast.makeText(Sticker_StickerDetailsActivity.this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                });
                    }

                }


            } catch (Exception e) {
                // Any other failure is logged and shown to the user.
                Log.e(TAG, "addStickerToWhatsApp:Exception " + e.getMessage());
                // Toasts need the UI thread, so this one is posted from the background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Sticker_StickerDetailsActivity.this, "Something Went Wrong Please Try Later", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        /**
         * Nothing is done after the task beyond the default behaviour. All results are handled
         * inside doInBackground.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}

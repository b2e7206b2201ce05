/*
 * Shows one sticker pack, chosen by the saved PACK_POSITION index, as an editable grid and lets
 * the user add, edit, delete and share its stickers, set its tray icon, delete the pack or send it
 * to WhatsApp. All packs live as one Gson JSON list under the preference key ALL_PACK_DATA. The
 * screen reloads that list in onCreate, in onResume and before deleting a pack, and writes the
 * whole list back after every change. Moving to other screens goes through a shared flag: click
 * handlers set Sticker_Constants.IdentifyActivity and call Sticker_showFullscreen, and the
 * broadcast receiver, registered for four actions, opens the screen the flag names when any of
 * them arrives. Gallery picks come back through onActivityResult, which sets the flag again so the
 * editor opens with the picked path.
 */
package com.ixvofen.stickermaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.adapter.Sticker_CustomStickerAdapter;
import com.ixvofen.stickermaker.callback.SingleCallback;
import com.ixvofen.stickermaker.custom.Sticker_VEditText;
import com.ixvofen.stickermaker.custom.Sticker_VTextView;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.stickerEditor.util.Sticker_ImageUtils;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_StickerBook;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public class Sticker_NewPackActivity extends Sticker_BaseActivity {
    /**
     * Request code for the gallery screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int RESULT_LOAD_IMAGE = 7001;
    private static final String TAG = "NewPackActivity";
    public ImageView btnAddTryIcon;
    public ImageView btnBack;
    public ImageView btnDeletePack;
    public ImageView btnSaveStickerPack;
    public ImageView btnSharePack;
    public LinearLayout LLMain, LLOptionDialog;
    Animation animSlideUp, animSlideDown;

    public GridView gridview;
    /**
     * True while the grid is in tray-icon selection mode; onBackPressed then leaves that mode
     * through Sticker_refreshTryIcon instead of closing the screen.
     */
    public boolean isBack = false;
    public RelativeLayout main;
    public Sticker_CustomStickerAdapter customStickerAdapter;
    public Sticker_VEditText txtPublisharName;
    public Sticker_VTextView txtTile;
    View transparent;
    /**
     * Path of the image returned by the gallery, handed to the editor as the filepath extra when a
     * new sticker is made.
     */
    String picturePath;
    /**
     * Grid position of the sticker chosen for editing in the option panel, sent to the editor as
     * the editStickerPosition extra.
     */
    int editStickerPosition;
    // Starts the screen named by Sticker_Constants.IdentifyActivity and clears it
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The received action is not checked; the branch comes only from IdentifyActivity, so
            // a broadcast that arrives while the flag is empty or unknown does nothing. Editing an
            // existing sticker sends sticker 2 with its grid position, while a new sticker from
            // the gallery sends sticker 1, position -1 and picturePath.
            if (Sticker_Constants.IdentifyActivity.equals("Sticker_EditorActivityEdit")) {
                Intent editorIntent = new Intent(Sticker_NewPackActivity.this, Sticker_EditorActivity.class);
                editorIntent.putExtra("ratio", "cropImg");
                editorIntent.putExtra("sticker", 2);
                editorIntent.putExtra("editStickerPosition", editStickerPosition);
                editorIntent.putExtra("loadUserFrame", true);
                startActivity(editorIntent);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("Sticker_GallaryActivity")) {
                Intent galleryIntent = new Intent(Sticker_NewPackActivity.this, Sticker_GallaryActivity.class);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("Sticker_OnlinePackActivity")) {
                Intent onlinePackIntent = new Intent(Sticker_NewPackActivity.this, Sticker_OnlinePackActivity.class);
                startActivity(onlinePackIntent);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("Sticker_EditorActivity")) {
                Intent editorIntent = new Intent(Sticker_NewPackActivity.this, Sticker_EditorActivity.class);
                editorIntent.putExtra("ratio", "cropImg");
                editorIntent.putExtra("sticker", 1);
                editorIntent.putExtra("loadUserFrame", true);
                editorIntent.putExtra("editStickerPosition", -1);
                editorIntent.putExtra("filepath", picturePath);
                startActivity(editorIntent);
                Sticker_Constants.IdentifyActivity = "";
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver drops all four filters registered in onCreate at once; the catch lets
        // destruction go on if Android throws because the receiver is no longer registered.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.newpack);
        // One receiver instance is registered once per action, each action being the package name
        // plus a screen name, so any of the four broadcasts reaches onReceive.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_EditorActivityEdit"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_GallaryActivity"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_OnlinePackActivity"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_EditorActivity"));


        Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();
        // A missing or empty preference makes Gson return null, which is swapped for an empty list
        // so later size checks have a list to call.
        stickerPackArrayList = new Gson().fromJson(preferenc.Sticker_getString("ALL_PACK_DATA"), type);
        if (stickerPackArrayList == null) {
            stickerPackArrayList = new ArrayList<>();
        }
        // Views must be bound before Sticker_setGridViewData, because that method sets the grid
        // adapter and the tray button.
        Sticker_findViews();
        Sticker_setGridViewData();
    }

    private void Sticker_findViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        txtTile = (Sticker_VTextView) findViewById(R.id.txtTile);
        btnDeletePack = (ImageView) findViewById(R.id.btnDeletePack);
        btnSharePack = (ImageView) findViewById(R.id.btnSharePack);
        btnAddTryIcon = (ImageView) findViewById(R.id.btnAddTryIcon);
        txtPublisharName = (Sticker_VEditText) findViewById(R.id.txtPublisharName);
        gridview = (GridView) findViewById(R.id.gridview);
        btnSaveStickerPack = (ImageView) findViewById(R.id.btnSaveStickerPack);
        main = (RelativeLayout) findViewById(R.id.main);
        LLMain = (LinearLayout) findViewById(R.id.LLMain);
        LLOptionDialog = (LinearLayout) findViewById(R.id.LLOptionDialog);
        transparent = findViewById(R.id.transparent);

        // Loaded once here; the option panel slides in with animSlideUp and out with
        // animSlideDown.
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slow_slide_up);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        btnSaveStickerPack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (stickerPackArrayList != null) {
                    // A pack is sent only when it holds more than two stickers, so at least three,
                    // and has a tray image. For example, two stickers give the at-least-3 toast,
                    // and three stickers with an empty tray image give the tray icon toast.
                    if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers() != null) {
                        if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().size() > 2) {
                            if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile().equals("")) {
                                Toast.makeText(Sticker_NewPackActivity.this, "Add try icon.", Toast.LENGTH_SHORT).show();
                            } else {
                                addStickerToWhatsApp(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)));
                            }
                        } else {
                            Toast.makeText(Sticker_NewPackActivity.this, "Add at-least 3 Stickers to add Sticker Pack on WhatsApp.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Sticker_NewPackActivity.this, "something want to wrong code 2", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Sticker_NewPackActivity.this, "Add at-least 3 Stickers to add Sticker Pack on WhatsApp.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnAddTryIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no tray image the picker dialog opens. With one, the grid switches to tray
                // selection: extra grid views and the toolbar buttons are hidden, the title
                // changes, and isBack makes the next back press restore the normal view.
                if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile().equals("")) {
                    Sticker_imagePickerDialog();
                } else {
                    customStickerAdapter.hideNonStickerView(true);
                    txtTile.setText("Select Tryicon Sticker");
                    isBack = true;
                    btnSaveStickerPack.setVisibility(View.GONE);
                    btnDeletePack.setVisibility(View.GONE);
                    btnSharePack.setVisibility(View.GONE);
                    btnAddTryIcon.setVisibility(View.GONE);
                    customStickerAdapter.setSelectTryIcon(true);
                }

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnDeletePack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Sticker_deletePackDialog();
            }
        });
        btnSharePack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No single file is passed; SharePackToMore gathers every sticker of the current
                // pack itself.
                SharePackToMore(Sticker_NewPackActivity.this, null, getPackageName(), getResources().getString(R.string.share_text));
            }
        });
    }

    public void addStickerToWhatsApp(Sticker_StickerPack sticker_StickerPack) {
        try {
            String identifier;
            // While any packs exist, both branches produce a fresh random UUID, so each send
            // registers the pack under a new identifier; the empty string is used only when the
            // list is null or empty.
            if (stickerPackArrayList != null && stickerPackArrayList.size() > 0) {
                if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getIdentifier().equals("")) {
                    identifier = UUID.randomUUID().toString();
                } else {
                    identifier = UUID.randomUUID().toString();
                }

            } else {
                identifier = "";
            }

            // The tray image string is parsed as a Uri. The copy built next carries the saved
            // name, publisher and website fields together with the new identifier.
            Uri uri = Uri.parse(sticker_StickerPack.getTrayImageFile());
            Sticker_StickerPack newStickerPack = new Sticker_StickerPack(identifier, sticker_StickerPack.getName(), sticker_StickerPack.getPublisher(), uri, sticker_StickerPack.getPublisherEmail(), sticker_StickerPack.getPublisherWebsite(), sticker_StickerPack.getPrivacyPolicyWebsite(), sticker_StickerPack.getLicenseAgreementWebsite(), this);
            // The copy is handed to Sticker_StickerBook before the loop below adds its stickers,
            // each from its image file name parsed as a Uri.
            Sticker_StickerBook.Sticker_addStickerPackExisting(newStickerPack);
            for (int i = 0; i < stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().size(); i++) {
                newStickerPack.addSticker(Uri.parse(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().get(i).getImageFileName()), this);
            }
            addStickerPackToWhatsApp(newStickerPack);
        } catch (Exception e) {
            Log.e(TAG, "addStickerToWhatsApp:Exception " + e.getMessage());
            Toast.makeText(Sticker_NewPackActivity.this, "Something Went Wrong Please Try Later", Toast.LENGTH_LONG).show();
        }
    }

    private void addStickerPackToWhatsApp(Sticker_StickerPack sticker_StickerPack) {
        Intent intent = new Intent();
        // The action, pack id, provider authority and pack name are the extras the receiving app
        // reads to find the pack.
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", sticker_StickerPack.getIdentifier());
        intent.putExtra("sticker_pack_authority", "com.ixvofen.stickermaker");
        intent.putExtra("sticker_pack_name", sticker_StickerPack.getName());
        // The new identifier is written onto the saved pack and the whole list is persisted before
        // the launch, so it is stored even if no app handles the intent.
        stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).setIdentifier(sticker_StickerPack.getIdentifier());
        String json = gson.toJson(stickerPackArrayList);
        preferenc.Sticker_putString("ALL_PACK_DATA", json);
        try {
            startActivityForResult(intent, 2000);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(Sticker_NewPackActivity.this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            Sticker_dismissDialog();
        }
    }

    
    public void Sticker_setGridViewData() {
        // The current pack is taken from the list at PACK_POSITION, which defaults to 0; the
        // duplicate pass below edits that pack in place.
        Sticker_StickerPack sticker_pack = stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0));
        // Compares every pair of stickers by image file name. On a match, one of the pair is
        // removed and the list is saved right away. sticker_pack is re-read so the loop bounds
        // follow the shrinking list, and j steps back so the sticker that moves into the removed
        // slot is compared too.
        for (int i = 0; i < sticker_pack.getStickers().size(); i++) {

            Log.d("NewPackActivity", "Sticker_setGridViewData: 1st for loop");
            for (int j = 0; j < sticker_pack.getStickers().size(); j++) {
                if (i != j) {
                    Log.d("NewPackActivity", "\n Sticker_setGridViewData: Sticker_getStickers().get(i)" + sticker_pack.getStickers().get(i).getImageFileName().toString());
                    Log.d("NewPackActivity", "\n Sticker_setGridViewData: Sticker_getStickers().get(j)" + sticker_pack.getStickers().get(j).getImageFileName().toString());
                    if (sticker_pack.getStickers().get(i).getImageFileName().toString().equals(sticker_pack.getSticker(j).getImageFileName().toString())) {
                        Log.d("NewPackActivity", "Sticker_setGridViewData: equal");
                        // Removal is by object, not by index. For example, with stickers whose
                        // file names are a, b, a, i = 0 meets j = 2, one a is dropped leaving two
                        // stickers, and after j-- the bound check ends the inner loop.
                        stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().remove(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().get(j));
                        String json = gson.toJson(stickerPackArrayList);
                        preferenc.Sticker_putString("ALL_PACK_DATA", json);
                        sticker_pack = stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0));
                        j--;
                    } else {
                        sticker_pack = stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0));
                    }
                }
            }
        }
        // The selection list is reset to empty and persisted under SELECTED_STICKER on each
        // rebuild, so no selection carries over into the new adapter.
        Sticker_Constant.selectedStickerModelArrayList = new ArrayList();
        String json = new Gson().toJson(Sticker_Constant.selectedStickerModelArrayList);
        preferenc.Sticker_putString("SELECTED_STICKER", json);
        // A new adapter is built on every call, including each onResume, from the pack after
        // duplicates are removed.
        customStickerAdapter = new Sticker_CustomStickerAdapter(this, stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)));
        gridview.setAdapter(customStickerAdapter);
        Sticker_refreshTryIcon();
        // The adapter reports clicks with a tag: refresh redraws the toolbar and tray icon,
        // deleteMode opens the option panel for that grid position, and any other tag opens the
        // image picker.
        customStickerAdapter.setItemClickCallback(new SingleCallback<String, String, Integer>() {
            @Override
            public void onSingleCallback(String path, String isFrom, Integer position) {
                if (isFrom.equals("refresh")) {
                    Sticker_refreshTryIcon();
                } else if (isFrom.equals("deleteMode")) {
                    Sticker_OptionDialog(position);
                } else {
                    Sticker_imagePickerDialog();
                }
            }
        });

    }

    public void Sticker_deletePackDialog() {
        Dialog dialog = new Dialog(this);
        // A transparent window background lets only the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.delete_pack_dialog);


        Sticker_VTextView btnNo = (Sticker_VTextView) dialog.findViewById(R.id.btnNo);
        ImageView btnDelete = (ImageView) dialog.findViewById(R.id.btnDelete);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
                }.getType();
                // The list is read again from preferences first, so the removal acts on the saved
                // data and replaces the list held in memory.
                stickerPackArrayList = new Gson().fromJson(preferenc.Sticker_getString("ALL_PACK_DATA"), type);
                if (stickerPackArrayList == null) {
                    stickerPackArrayList = new ArrayList<>();
                }
                if (stickerPackArrayList != null) {
                    if (stickerPackArrayList.size() > 0) {
                        // remove gets an int here, so the pack at index PACK_POSITION is dropped.
                        // The shortened list is saved, onBackPressed is called, and the dialog is
                        // dismissed after that.
                        stickerPackArrayList.remove(preferenc.Sticker_getInt("PACK_POSITION", 0));
                        String json = gson.toJson(stickerPackArrayList);
                        preferenc.Sticker_putString("ALL_PACK_DATA", json);
                        onBackPressed();
                    } else {
                        Toast.makeText(Sticker_NewPackActivity.this, "No Pack Found..", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void Sticker_OptionDialog(int position) {
        ImageView iv = new ImageView(this);
        // A 100 dp copy of the sticker at position is placed over the layout at the coordinates
        // held in the adapter's static viewx and viewy, with 5 dp padding on a sticker background.
        // The transparent overlay and the sliding panel appear with it.
        iv.setLayoutParams(new RelativeLayout.LayoutParams(Sticker_ImageUtils.dpToPx(this, 100), Sticker_ImageUtils.dpToPx(this, 100)));
        File file = new File(Sticker_Constant.Sticker_uriToPath(customStickerAdapter.getPath(position)));
        iv.setId(R.id.image);
        iv.setX(Sticker_CustomStickerAdapter.viewx);
        iv.setY(Sticker_CustomStickerAdapter.viewy);
        int px = Sticker_ImageUtils.dpToPx(this, 5);
        iv.setPadding(px, px, px, px);
        iv.setBackgroundResource(R.drawable.empty_sticker_bg);
        // Encoded spaces in the path are turned back into plain spaces before the bitmap is
        // decoded, because the path comes from a Uri string.
        iv.setImageBitmap(Sticker_Constant.Sticker_getBitmap(file.getAbsolutePath().replace("%20", " ")));
        main.addView(iv);
        transparent.setVisibility(View.VISIBLE);
        LLOptionDialog.startAnimation(animSlideUp);
        LLOptionDialog.setVisibility(View.VISIBLE);
        // The panel buttons belong to the activity layout, not to a dialog, so each call replaces
        // their listeners, which capture this position and this iv.
        ImageView btnEdit = (ImageView) findViewById(R.id.btnEdit);
        ImageView btnDelete = (ImageView) findViewById(R.id.btnDelete);
        ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
        ImageView btnCancel = (ImageView) findViewById(R.id.btnCancel);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The edit target is saved as EXISTING_STICKER_POSITION and in
                    // editStickerPosition. A blank 512 by 512 ARGB bitmap and the sticker's bitmap
                    // and file go into Sticker_Constants, and the flag selects the receiver's edit
                    // branch.
                    preferenc.Sticker_putInt("EXISTING_STICKER_POSITION", position);
                    Sticker_Constants.bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                    File file = new File(Sticker_Constant.Sticker_uriToPath(customStickerAdapter.getPath(position)));
                    Sticker_Constants.sticker = Sticker_Constant.Sticker_getBitmap(file.getPath().replace("%20", " "));
                    Sticker_Constants.stickerpath = file;
                    editStickerPosition = position;
                    Sticker_Constants.IdentifyActivity = "Sticker_EditorActivityEdit";
                    Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_NewPackActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the try block fails, so in this handler the panel and overlay
                // close either way.
                main.removeView(iv);
                transparent.setVisibility(View.GONE);
                LLOptionDialog.setVisibility(View.GONE);
                LLOptionDialog.startAnimation(animSlideDown);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Sticker_NewPackActivity.this);
                alertDialogBuilder.setMessage("Are You Sure Want To Delete This Sticker?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The sticker object at position is removed, the list is saved, the
                        // adapter gets the updated pack, and the shared selectedCustomStickerSize
                        // counter drops by one. The panel closes only on Yes; No dismisses the
                        // alert and leaves the panel open.
                        stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().remove(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().get(position));
                        String json = gson.toJson(stickerPackArrayList);
                        preferenc.Sticker_putString("ALL_PACK_DATA", json);
                        customStickerAdapter.setSticker(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)));
                        Sticker_Constant.selectedCustomStickerSize--;
                        main.removeView(iv);
                        transparent.setVisibility(View.GONE);
                        LLOptionDialog.setVisibility(View.GONE);
                        LLOptionDialog.startAnimation(animSlideDown);
                        Toast.makeText(Sticker_NewPackActivity.this, "Sticker Deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares the file behind the adapter's Uri path. If the file is missing, only a
                // toast appears, and the panel closes in both cases.
                Uri uri = Uri.parse(customStickerAdapter.getPath(position));
                File imagepath = new File(uri.getPath());
                try {
                    if (imagepath.exists()) {
                        ShareImageToMore(Sticker_NewPackActivity.this, new File(imagepath.getAbsolutePath()), getPackageName(), getResources().getString(R.string.share_text));
                    } else {
                        Toast.makeText(Sticker_NewPackActivity.this, "Something Went Wrong Please Try Later", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                main.removeView(iv);
                transparent.setVisibility(View.GONE);
                LLOptionDialog.setVisibility(View.GONE);
                LLOptionDialog.startAnimation(animSlideDown);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                main.removeView(iv);
                transparent.setVisibility(View.GONE);
                LLOptionDialog.setVisibility(View.GONE);
                LLOptionDialog.startAnimation(animSlideDown);
            }
        });
    }

    public static void ShareImageToMore(final Activity activity, File file, String packageName, String shareText) {
        // Callers pass getPackageName() so the text links to this app's store page.
        String shareService = shareText + " " + "https://play.google.com/store/apps/details?id=" + packageName + " ";
        // uri stays null when the MediaStore insert fails or throws, and the intent is then sent
        // with a null stream extra.
        Uri uri = null;
        String absolutePath = file.getAbsolutePath();
        try {
            // insertImage copies the file into MediaStore and returns a content URI that other
            // apps can read, or null when the insert fails. Each share adds a new entry.
            String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    absolutePath, "Step Up", "Step Up");
            if (inserted != null) {
                uri = Uri.parse(inserted);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareService);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // Grants read permission on the content URI to the app the user picks in the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "send"));
    }

    public void SharePackToMore(final Activity activity, File file, String packageName, String shareText) {
        String shareService = shareText + " " + "https://play.google.com/store/apps/details?id=" + packageName + " ";
        // Holds one Uri per sticker of the current pack, in list order.
        ArrayList<Uri> files = new ArrayList();
        // PACK_POSITION is read once here, while other methods read it again on each access.
        int packPosition = preferenc.Sticker_getInt("PACK_POSITION", 0);
        for (int i = 0; i < stickerPackArrayList.get(packPosition).getStickers().size(); i++) {
            Uri uri = Uri.parse(stickerPackArrayList.get(packPosition).getStickers().get(i).getImageFileName());
            File imagepath = new File(uri.getPath());
            String absolutePath = imagepath.getAbsolutePath();
            Uri stickeruri = Uri.parse(absolutePath);
            try {
                // If the insert throws FileNotFoundException or fails (null), the plain file-path Uri
                // built above is shared for that sticker instead.
                String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        absolutePath, "Step Up", "Step Up");
                if (inserted != null) {
                    stickeruri = Uri.parse(inserted);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            files.add(stickeruri);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, shareService);
        intent.putExtra(Intent.EXTRA_STREAM, files);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "send"));
    }

    public void Sticker_refreshTryIcon() {
        // The toolbar buttons are restored first, whatever the tray state. The tray button, title
        // and isBack are reset only when the pack has a tray image.
        btnSaveStickerPack.setVisibility(View.VISIBLE);
        customStickerAdapter.hideNonStickerView(false);
        btnDeletePack.setVisibility(View.VISIBLE);
        btnSharePack.setVisibility(View.VISIBLE);
        if (stickerPackArrayList != null) {
            if (!stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile().equals("")) {
                btnAddTryIcon.setVisibility(View.VISIBLE);
                isBack = false;
                btnAddTryIcon.setBackground(getResources().getDrawable(R.drawable.ic_tray_icon_normal));
                txtTile.setText("Create Sticker");
                RequestOptions options = new RequestOptions();
                // Glide loads the tray image into the tray button and first shows a thumbnail at
                // 2% of full size.
                Glide.with(Sticker_NewPackActivity.this)
                        .setDefaultRequestOptions(options)
                        .load(stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile())
                        .thumbnail(0.02f)
                        .into(btnAddTryIcon);
            }
        }
    }



    private void Sticker_imagePickerDialog() {
        Dialog pdialog = new Dialog(Sticker_NewPackActivity.this);
        pdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pdialog.setContentView(R.layout.gallery_pick_dialog);
        // The dialog can't be cancelled, so it closes only through its three buttons.
        pdialog.setCancelable(false);
        LinearLayout btnCreateSticker = (LinearLayout) pdialog.findViewById(R.id.btnCreateSticker);
        LinearLayout btnAddFromCategory = (LinearLayout) pdialog.findViewById(R.id.btnAddFromCategory);
        ImageView btnCancel = (ImageView) pdialog.findViewById(R.id.btnCancel);
        btnCreateSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A blank 512 by 512 ARGB canvas is prepared before the flag selects the
                // receiver's gallery branch.
                Sticker_Constants.bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                pdialog.dismiss();
                Sticker_Constants.IdentifyActivity = "Sticker_GallaryActivity";
                Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_NewPackActivity.this);
            }
        });
        btnAddFromCategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Online packs need a connection; without one only a toast appears, and the dialog
                // is dismissed either way.
                if (Sticker_Constant.Sticker_isConnected(Sticker_NewPackActivity.this)) {
                    Sticker_Constants.IdentifyActivity = "Sticker_OnlinePackActivity";
                    Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_NewPackActivity.this);
                } else {
                    Toast.makeText(Sticker_NewPackActivity.this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                }
                pdialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pdialog.dismiss();
            }
        });
        pdialog.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the gallery request is handled, so the result of the request-2000 launch is
        // ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && intent != null) {
            // Only the Uri path is kept. The flag then selects the receiver's editor branch, which
            // passes picturePath on as filepath.
            picturePath = intent.getData().getPath();
            Sticker_Constants.IdentifyActivity = "Sticker_EditorActivity";
            Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_NewPackActivity.this);
        }
    }

    protected void onResume() {
        super.onResume();
        // Clears the flag set in onPause, so touches stay blocked from pause until the screen
        // resumes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Type type = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();
        // Packs are reloaded and the grid rebuilt on every resume, so changes saved while this
        // screen was paused show here.
        stickerPackArrayList = new Gson().fromJson(preferenc.Sticker_getString("ALL_PACK_DATA"), type);
        if (stickerPackArrayList == null) {
            stickerPackArrayList = new ArrayList<>();
        }
        Sticker_setGridViewData();
    }

    protected void onPause() {
        super.onPause();
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while the screen is paused.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void onBackPressed() {
        // In tray selection mode, back restores the normal toolbar instead of finishing.
        if (isBack) {
            Sticker_refreshTryIcon();
        } else {
            super.onBackPressed();
        }
    }
}

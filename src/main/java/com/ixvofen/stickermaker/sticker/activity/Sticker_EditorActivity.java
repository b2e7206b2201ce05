/*
 * Runs the sticker editing screen. It loads a picture from a file path, or from static fields when
 * an existing sticker is being edited, and shows it trimmed inside a square frame. The user can
 * cut the subject out automatically, smooth its edges, crop it square or freehand, erase by hand,
 * and lay text and emoji stickers over it. Overlays are child views of mainFrame, and one counts
 * as selected while its border shows; the style controls walk mainFrame's children and change only
 * the selected ones. Other screens report back through onActivityResult (codes 7001 and 203) and
 * through a broadcast receiver keyed by Sticker_Constants.IdentifyActivity. Saving renders
 * mainFrame to WebP and stores every pack as JSON in preferences.
 */
package com.ixvofen.stickermaker.sticker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.naz013.colorslider.ColorSlider;
import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_Ads_Manage_Class;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.custom.Sticker_VEditText;
import com.ixvofen.stickermaker.editor.text.Sticker_AutofitTextRel;
import com.ixvofen.stickermaker.editor.text.Sticker_TextInfo;
import com.ixvofen.stickermaker.editor.utility.Sticker_ImageUtils;
import com.ixvofen.stickermaker.editor.utils.Sticker_ComponentInfo;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.editor.view.Sticker_ResizableStickerView;
import com.ixvofen.stickermaker.model.Sticker_Sticker;
import com.ixvofen.stickermaker.sticker.Adapter.Sticker_EmojiStickerAdapter;
import com.ixvofen.stickermaker.sticker.Adapter.Sticker_FontFamilyAdpater;
import com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper.Sticker_CropImage;
import com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper.Sticker_CropImageView;
import com.ixvofen.stickermaker.stickerEditor.activity.Sticker_FreeCropActivity;
import com.ixvofen.stickermaker.stickerEditor.touch.Sticker_MultiTouchListener;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import com.ixvofen.stickermaker.utils.Sticker_ImageManipulation;
import com.ixvofen.stickermaker.utils.Sticker_Preferenc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Sticker_EditorActivity extends Sticker_BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Sticker_AutofitTextRel.TouchEventListener, Sticker_ResizableStickerView.TouchEventListener {
    private static final String TAG = "FirstActivity";
    /**
     * The panel opened last by Auto, Smooth or the return from manual crop. onTouchDown hides
     * openSecondLayout and clears it when it is set.
     */
    View openFirstLayout = null;
    View openSecondLayout = null;
    /**
     * OriginalBitmap is the picture decoded from MainImagePath and is what the auto cut-out works
     * on. CurrentBitmap is the working cut-out that smoothing starts from. Both are static, so
     * they are shared by every instance of this screen.
     */
    public static Bitmap CurrentBitmap, OriginalBitmap;
    /**
     * The screen size in pixels, with 46 dp taken off the height. It is handed to each new emoji
     * sticker through optimizeScreen.
     */
    float screenWidth, screenHeight;
    /**
     * When this is true on resume, the screen treats it as a return from manual crop: it reopens
     * the cut-out panel, queues the eraser and clears the flag.
     */
    public static boolean isFromManuallyCrop = false;
    private float mPercentage = 0.0f;
    String MainImagePath;
    RecyclerView RVTextFont, RVEmojiSticker;
    LinearLayoutManager RVTextFontManager, RVEmojiStickerManager;
    Sticker_FontFamilyAdpater RVTextFontAdapter;
    Sticker_EmojiStickerAdapter RVEmojiStickerAdapter;
    String color_Type;
    /**
     * The "sticker" intent extra. A value of 2 means an existing sticker is being edited and will
     * be replaced on save; any other value adds a new sticker.
     */
    int editSticker;
    RelativeLayout mainFrame;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * These defaults are copied into every new text. A font pick, or a colour pick made while a
     * text is selected, changes the defaults that later texts receive.
     */
    String fontName = "";
    int tAlpha = 100;
    private int _xDelta;
    private int _yDelta;
    int tColor = Color.WHITE;
    int shadowColor = Color.BLACK;
    int shadowProg = 0;
    int bgAlpha = 0;
    int bgColor = Color.BLACK;
    String bgDrawable = "0";
    float rotation = 0.0f;
    private boolean editMode = false;
    /**
     * The selected text that the dialog rewrites in edit mode.
     */
    private View editView;
    /**
     * Null until a border colour is picked. After that it holds the last colour chosen on the
     * border slider.
     */
    Integer TxtSkrBoarderColor = null;
    float TxtSkrBoarderSize = 0;
    int textColorSet = Color.parseColor("#ffffff");
    Dialog progressDialog;
    ImageView IVBack, IV_done, iv_save, IVAuto, IVSmooth, IVCrop, IVManullyCrop, IVAdjust, IVTextSticker, IVEmojiSticker, TextColor, IVAlign, IVFontFamily, IVTextStickerBoarder, IVAlignLeft, IVAlignCenter, IVAlignRight, IVBold, IVItalic, IVUnderline, ivFrontPhoto, IVEdit;
    LinearLayout LLAuto, LLSmooth, LLAdjust, LLText, LLAlign, LLBoarder;
    Animation slide_up, slide_down;
    SeekBar SBSmoothSize, SBBoarderSize;
    TextView TVTitle;
    private ColorSlider textColor;
    private ColorSlider TextStickerBoarderColor;
    /**
     * Set by the Yes button of the leave dialog, so the next onBackPressed call goes straight to
     * the system back handling.
     */
    Boolean isBack = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered. That exception is caught
        // and only logged.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        // An edited sticker is handed over in static fields. After the system restarts the process
        // they are gone, and the screen closes back to the pack.
        if (getIntent().getIntExtra("sticker", 0) == 2 && Sticker_Constants.sticker == null) {
            finish();
            return;
        }
        new Sticker_CopyFontBG().execute();
        // The order matters. Sticker_init finds the views, Sticker_other measures the screen, and
        // Sticker_getintent uses both ivFrontPhoto and screenWidth. Sticker_setToview then needs
        // the OriginalBitmap that Sticker_getintent decoded.
        Sticker_init();
        Sticker_other();
        Sticker_getintent();
        Sticker_setToview();
        Sticker_setonClick();
        Sticker_setonSeekbarChange();
    }

    private void Sticker_setonSeekbarChange() {
        SBBoarderSize.setOnSeekBarChangeListener(this);
        SBSmoothSize.setOnSeekBarChangeListener(this);
    }

    private void Sticker_init() {
        // Both actions reach the same receiver. It picks the screen to open from
        // Sticker_Constants.IdentifyActivity, not from the action that arrived.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_EraserActivity"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".Sticker_FreeCropActivity"));
        // The rate dialog appears only when the first remote config entry carries a show_rate flag
        // with value 1 and the isRated preference is still 0. Each link of the chain is
        // null-checked, so any missing part skips the dialog.
        if (Sticker_AppConstant.appManageModelArrayList != null && Sticker_AppConstant.appManageModelArrayList.size() > 0 && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags() != null && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags().getShow_rate() != null && Sticker_AppConstant.appManageModelArrayList.get(0).getFlags().getShow_rate().getValue() == 1) {
            if (viraniPrefUtils.getInt(Sticker_AppConstant.isRated, 0) == 0) {
                Sticker_rateDialog();
            }
        }
        IVBack = findViewById(R.id.IVBack);
        TVTitle = findViewById(R.id.TVTitle);
        IV_done = findViewById(R.id.IV_done);
        iv_save = findViewById(R.id.iv_save);
        IVAuto = findViewById(R.id.IVAuto);
        IVSmooth = findViewById(R.id.IVSmooth);
        IVCrop = findViewById(R.id.IVCrop);
        IVManullyCrop = findViewById(R.id.IVManullyCrop);
        IVAdjust = findViewById(R.id.IVAdjust);
        IVTextSticker = findViewById(R.id.IVTextSticker);
        IVEmojiSticker = findViewById(R.id.IVEmojiSticker);
        mainFrame = findViewById(R.id.mainFrame);
        LLAuto = findViewById(R.id.LLAuto);
        LLSmooth = findViewById(R.id.LLSmooth);
        LLAdjust = findViewById(R.id.LLAdjust);
        LLText = findViewById(R.id.LLText);
        LLAlign = findViewById(R.id.LLAlign);
        IVEdit = findViewById(R.id.IVEdit);
        LLBoarder = findViewById(R.id.LLBoarder);
        TextColor = findViewById(R.id.TextColor);
        IVAlign = findViewById(R.id.IVAlign);
        IVFontFamily = findViewById(R.id.IVFontFamily);
        IVTextStickerBoarder = findViewById(R.id.IVTextStickerBoarder);
        IVAlignLeft = findViewById(R.id.IVAlignLeft);
        IVAlignCenter = findViewById(R.id.IVAlignCenter);
        IVAlignRight = findViewById(R.id.IVAlignRight);
        ivFrontPhoto = findViewById(R.id.ivFrontPhoto);
        IVBold = findViewById(R.id.IVBold);
        IVItalic = findViewById(R.id.IVItalic);
        IVUnderline = findViewById(R.id.IVUnderline);
        SBBoarderSize = findViewById(R.id.SBBoarderSize);
        SBSmoothSize = findViewById(R.id.SBSmoothSize);
        progressDialog = new Dialog(Sticker_EditorActivity.this);
        try {
            // Any exception from clearing the window background is only logged, and the dialog
            // still receives its content view below.
            progressDialog.getWindow().setBackgroundDrawableResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user cannot cancel the progress dialog. Sticker_setBackgroundRemoverBitmap dismisses
        // it once the auto cut-out returns, and the segmentation's failure path when it fails.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progress_dialog);
        textColor = findViewById(R.id.textColor);
        TextStickerBoarderColor = findViewById(R.id.TextStickerBoarderColor);
        // Both sliders use the same colour list and start on its first entry.
        int[] textColorList = getResources().getIntArray(R.array.colorList);
        textColor.setColors(textColorList);
        TextStickerBoarderColor.setColors(textColorList);
        TextStickerBoarderColor.setSelection(0);
        textColor.setSelection(0);
        RVTextFont = findViewById(R.id.RVTextFont);
        // Fonts from fonts_array are shown in a vertical grid of three columns.
        RVTextFontManager = new GridLayoutManager(Sticker_EditorActivity.this, 3, RecyclerView.VERTICAL, false);
        RVTextFont.setLayoutManager(RVTextFontManager);
        RVTextFontAdapter = new Sticker_FontFamilyAdpater(Sticker_EditorActivity.this, getResources().getStringArray(R.array.fonts_array));
        RVTextFont.setAdapter(RVTextFontAdapter);
        RVTextFontAdapter.notifyDataSetChanged();

        RVEmojiSticker = findViewById(R.id.RVEmojiSticker);
        // Emoji found in the asset folder "emoji" are shown in a vertical grid of seven columns.
        RVEmojiStickerManager = new GridLayoutManager(Sticker_EditorActivity.this, 7, RecyclerView.VERTICAL, false);
        RVEmojiSticker.setLayoutManager(RVEmojiStickerManager);
        arrayList = Sticker_addAssetsImages(Sticker_EditorActivity.this, "emoji");
        RVEmojiStickerAdapter = new Sticker_EmojiStickerAdapter(Sticker_EditorActivity.this, arrayList);
        RVEmojiSticker.setAdapter(RVEmojiStickerAdapter);
        RVEmojiStickerAdapter.notifyDataSetChanged();
    }

    private void Sticker_setonClick() {
        IVBack.setOnClickListener(this);
        IVAuto.setOnClickListener(this);
        IVSmooth.setOnClickListener(this);
        IVCrop.setOnClickListener(this);
        IVManullyCrop.setOnClickListener(this);
        IVAdjust.setOnClickListener(this);
        IVTextSticker.setOnClickListener(this);
        IVEmojiSticker.setOnClickListener(this);
        IVEdit.setOnClickListener(this);
        TextColor.setOnClickListener(this);
        IVAlign.setOnClickListener(this);
        IVFontFamily.setOnClickListener(this);
        IVTextStickerBoarder.setOnClickListener(this);
        IVAlignLeft.setOnClickListener(this);
        IVAlignCenter.setOnClickListener(this);
        IVAlignRight.setOnClickListener(this);
        IV_done.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        IVBold.setOnClickListener(this);
        IVItalic.setOnClickListener(this);
        IVUnderline.setOnClickListener(this);
    }

    private void Sticker_other() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The height drops by the pixel value that dpToPx returns for 46, so stickers are sized
        // against the space left once that strip is taken off.
        screenHeight = metrics.heightPixels - Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 46);
        // Every emoji sticker added in this screen is tagged with this colour type.
        color_Type = "colored";
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    private void Sticker_getintent() {
        editSticker = getIntent().getIntExtra("sticker", 0);


        // Editing mode takes the sticker bitmap and its URI from static fields. The bitmap is
        // resized to a square screenWidth on a side and stored back into Sticker_Constants.bitmap.
        // onCreate has already closed the screen if that sticker was null.
        if (editSticker == 2) {
            Bitmap image = Sticker_Constants.sticker;
            Sticker_Constants.bitmap = Sticker_ImageUtils.resizeBitmap(image, (int) screenWidth, (int) screenWidth);
            // "%20" is turned back into spaces so the URI path can be opened as a file path. For
            // example, ".../my%20pack/1.webp" becomes ".../my pack/1.webp".
            MainImagePath = Sticker_Constants.stickerpath.getPath().replace("%20", " ");
            ivFrontPhoto.setOnTouchListener(new Sticker_MultiTouchListener());
        } else {
            MainImagePath = getIntent().getStringExtra("filepath");
        }
        // Both branches decode OriginalBitmap from the same path. It stays null if the file cannot
        // be read.
        OriginalBitmap = Sticker_Constant.Sticker_getBitmap(MainImagePath);
    }

    private void Sticker_setToview() {
        // A later into() call on the same ImageView replaces this request in Glide. The trimmed
        // bitmap loaded below is therefore what stays on screen.
        Glide.with(Sticker_EditorActivity.this).asBitmap().load(MainImagePath).into(ivFrontPhoto);
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inJustDecodeBounds = true;
        bfo.inSampleSize = 2;
        bfo.inJustDecodeBounds = false;
        bfo.inTempStorage = new byte[16 * 1024];
        CurrentBitmap = Sticker_trim(OriginalBitmap);
        Glide.with(Sticker_EditorActivity.this).load(CurrentBitmap).into(ivFrontPhoto);
        int width = getWindowManager().getDefaultDisplay().getWidth();

        // The frame becomes a centred square as wide as the display, for example 1080 by 1080 on a
        // display 1080 pixels wide. The cut-out and every overlay live inside it, and so does the
        // saved image.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        mainFrame.setLayoutParams(layoutParams);

    }


    /**
     * Receives the auto cut-out. It closes the progress dialog and opens the Auto panel. The raw
     * cut-out becomes CurrentBitmap, so the Smooth slider always starts from the unsmoothed edges,
     * while a copy smoothed with radius 5 is what gets shown.
     */
    public void Sticker_setBackgroundRemoverBitmap(Bitmap bg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The transparent background lets the areas the cut-out removed show through.
        mainFrame.setBackgroundResource(R.drawable.transparent);
        LLAuto.setVisibility(View.VISIBLE);
        LLAuto.startAnimation(slide_up);
        CurrentBitmap = bg;

        Bitmap bitmap1 = Sticker_EraserActivity.funSmoothimg(bg, 5);


        Glide.with(Sticker_EditorActivity.this).load(bitmap1).into(ivFrontPhoto);
        ivFrontPhoto.setOnTouchListener(new Sticker_MultiTouchListener());

    }

    /**
     * Opens a full-screen dialog prefilled with txt. On Create it builds a Sticker_TextInfo from
     * the current defaults. In edit mode that info rewrites editView; otherwise it becomes a new
     * Sticker_AutofitTextRel in mainFrame.
     */
    public void Sticker_addTextDialog(String txt) {
        Dialog dialog = new Dialog(Sticker_EditorActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.addtext_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.textsticker_dialog_bg);
        final Sticker_VEditText autoFitEditText = dialog.findViewById(R.id.etPackName);
        ImageView imageView = dialog.findViewById(R.id.btnCancelPack);
        TextView textView = dialog.findViewById(R.id.btnCreatePAck);
        autoFitEditText.setText(txt);
        autoFitEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The soft keyboard is forced open whenever the field gains focus.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // However the dialog closes, the next one starts as a new text.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                editMode = false;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is refused with a toast. Accepted text keeps
                // its spaces, but newlines become spaces so the text stays on one line.
                if (autoFitEditText.getText().toString().trim().length() > 0) {
                    String text = autoFitEditText.getText().toString().replace("\n", " ");
                    Sticker_TextInfo textInfo = new Sticker_TextInfo();
                    // The position centres a box 200 dp square on the frame. If dpToPx(100)
                    // returns 300, a frame 1080 wide gives x = 540 - 300 = 240, and the 600-pixel
                    // box then spans 240 to 840.
                    textInfo.setPOS_X(mainFrame.getWidth() / 2 - Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 100));
                    textInfo.setPOS_Y(mainFrame.getHeight() / 2 - Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 100));
                    textInfo.setWIDTH(Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 200));
                    textInfo.setHEIGHT(Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 200));
                    textInfo.setTEXT(text);
                    textInfo.setFONT_NAME(fontName);
                    textInfo.setTEXT_COLOR(tColor);
                    textInfo.setTEXT_ALPHA(tAlpha);
                    textInfo.setSHADOW_COLOR(shadowColor);
                    textInfo.setSHADOW_PROG(shadowProg);
                    textInfo.setBG_COLOR(bgColor);
                    textInfo.setBG_DRAWABLE(bgDrawable);
                    textInfo.setBG_ALPHA(bgAlpha);
                    textInfo.setROTATION(rotation);
                    // The border colour and size are reset here, so rewriting a text through this
                    // dialog drops any border it had before.
                    textInfo.setFIELD_TWO("");
                    textInfo.setBORDERCOLOR(null);
                    textInfo.setBORDERSIZE(0);

                    // Edit mode rewrites the selected text that Edit opened.
                    if (editMode) {
                        ((Sticker_AutofitTextRel) editView).setTextInfo(textInfo, false);
                        ((Sticker_AutofitTextRel) editView).setBorderVisibility(true);
                        editMode = false;
                    } else {
                        final Sticker_AutofitTextRel textRel = new Sticker_AutofitTextRel(Sticker_EditorActivity.this);
                        // The new text is added to the frame before its info is set. It gets a
                        // generated id, reports its touches to this activity, and shows its
                        // border, which selects it for the style controls.
                        mainFrame.addView(textRel);
                        textRel.setTextInfo(textInfo, false);
                        textRel.setId(View.generateViewId());
                        textRel.setOnTouchCallbackListener(Sticker_EditorActivity.this);
                        textRel.setBorderVisibility(true);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(Sticker_EditorActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Needs editView to be set beforehand; the Edit button sets it to the selected text. editMode
     * is raised before the dialog opens so that its Create button rewrites that view instead of
     * adding a new one.
     */
    private void Sticker_doubleTabPrass() {
        String dataTxt;
        editMode = true;
        // Reads the text of the selected text, which is the same view the dialog will rewrite in
        // edit mode.
        dataTxt = ((Sticker_AutofitTextRel) editView).getTextInfo().getTEXT();
        Sticker_addTextDialog(dataTxt);
    }

    /**
     * Recolours every selected text and every selected sticker. tColor changes only when a
     * selected text exists, so new texts inherit a colour only when it was picked with a text
     * selected.
     */
    public void Sticker_updateColor(int color) {
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setTextColor(color);
                    tColor = color;
                }
            }
            if (v instanceof Sticker_ResizableStickerView) {
                if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                    ((Sticker_ResizableStickerView) v).setColor(color);
                }
            }
        }
    }

    /**
     * The colour is stored in the view and also in its Sticker_TextInfo, so it stays in the text's
     * saved info together with the border size.
     */
    public void Sticker_updateBoarderColor(int color) {
        TxtSkrBoarderColor = color;
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setTextBoarderColor(TxtSkrBoarderColor);
                    ((Sticker_AutofitTextRel) v).getTextInfo().setBORDERCOLOR(TxtSkrBoarderColor);
                    ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
                }
            }
            if (v instanceof Sticker_ResizableStickerView) {
                ((Sticker_ResizableStickerView) v).getBorderVisbilty();
            }
        }
    }

    /**
     * Only the font name is used. It becomes the default for new texts and is applied to every
     * selected text.
     */
    public void Sticker_setTextStickerFontFamily(int pos, String name, Activity activity) {
        Sticker_setTextFonts(name);
    }

    private void Sticker_setTextFonts(String font) {
        fontName = font;
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setTextFontFromAssest(font);
                }
            }
        }
    }

    /**
     * Each of the three alignment helpers applies to selected texts only and leaves stickers
     * unchanged.
     */
    private void Sticker_setLeftAlignMent() {
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setLeftAlignMent();
                }
            }
        }
    }

    private void Sticker_setCenterAlignMent() {
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setCenterAlignMent();
                }
            }
        }
    }

    private void Sticker_setRightAlignMent() {
        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = mainFrame.getChildAt(index);
            if (v instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                    ((Sticker_AutofitTextRel) v).setRightAlignMent();
                }
            }
        }
    }

    /**
     * Lists the files directly inside an asset folder and returns their paths relative to the
     * assets root. If listing fails, the exception is logged and an empty list is returned.
     */
    public ArrayList<String> Sticker_addAssetsImages(Context context, String assetpath) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            for (String file : context.getAssets().list(assetpath)) {
                String path = assetpath + "/" + file;
                pathList.add(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Adds the given bitmap as a sticker that has no asset id and no path.
     */
    public void Sticker_onClickSticker(Bitmap bitmap) {
        Sticker_addSticker("", "", bitmap);
    }

    /**
     * Builds a 140 dp square sticker centred on the frame, with opacity 255, colour 0, hue 1 and
     * FIELD_TWO "0,0". The frame must already be laid out: if its width is still 0, x becomes
     * -dpToPx(70) and the sticker starts partly off the left edge.
     */
    private void Sticker_addSticker(String assetResId, String path, Bitmap bitmap) {
        Sticker_ComponentInfo componentInfo = new Sticker_ComponentInfo();
        componentInfo.setPOS_X(mainFrame.getWidth() / 2 - Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 70));
        componentInfo.setPOS_Y(mainFrame.getHeight() / 2 - Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 70));
        componentInfo.setWIDTH(Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 140));
        componentInfo.setHEIGHT(Sticker_ImageUtils.dpToPx(Sticker_EditorActivity.this, 140));
        componentInfo.setROTATION(0.0F);
        componentInfo.setRES_ID(assetResId);
        componentInfo.setBITMAP(bitmap);
        componentInfo.setCOLORTYPE(color_Type);
        componentInfo.setTYPE("STICKER");
        componentInfo.setSTC_OPACITY(255);
        componentInfo.setSTC_COLOR(0);
        componentInfo.setSTKR_PATH(path);
        componentInfo.setSTC_HUE(1);
        componentInfo.setFIELD_TWO("0,0");
        // The sticker receives the screen size and the frame size before its info is set. It is
        // added to the frame, reports its touches here, and is shown selected.
        final Sticker_ResizableStickerView resizableStickerView = new Sticker_ResizableStickerView(Sticker_EditorActivity.this);
        resizableStickerView.optimizeScreen(screenWidth, screenHeight);
        resizableStickerView.setMainLayoutWH(mainFrame.getWidth(), mainFrame.getHeight());
        resizableStickerView.setComponentInfo(componentInfo);
        resizableStickerView.setId(View.generateViewId());
        mainFrame.addView(resizableStickerView);
        resizableStickerView.setOnTouchCallbackListener(this);
        resizableStickerView.setBorderVisibility(true);
    }

    /**
     * Decodes the file at full size as ARGB_8888. It returns null on any failure, such as a
     * missing file or data that is not an image.
     */
    public Bitmap Sticker_getBitmap(String bitmapPath) {
        Bitmap bitmap = null;
        try {
            File f = new File(bitmapPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets FLAG_NOT_TOUCHABLE, so touches are ignored while the screen is in the
        // background or moving away. Resuming clears the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (isFromManuallyCrop) {
            // After manual crop, IdentifyActivity is set to the eraser before
            // Sticker_showFullscreen runs, so the next broadcast the receiver gets opens the
            // eraser. The panels are reset to the cut-out state, with Done showing instead of
            // Save.
            Sticker_Constants.IdentifyActivity = "Sticker_EraserActivity";
            Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_EditorActivity.this);
            isFromManuallyCrop = false;
            ivFrontPhoto.setOnTouchListener(new Sticker_MultiTouchListener());
            IV_done.setVisibility(View.VISIBLE);
            iv_save.setVisibility(View.GONE);
            LLSmooth.setVisibility(View.GONE);
            LLAuto.setVisibility(View.VISIBLE);
            LLAuto.startAnimation(slide_up);
            openFirstLayout = LLAuto;
            TVTitle.setText("Cut Out");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Opens the screen named in Sticker_Constants.IdentifyActivity, which must not be null here.
     * It clears the name afterwards, so a repeated broadcast does nothing until a new name is set.
     * The eraser is started for result under code 7001, while free crop is started without a
     * result.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Sticker_Constants.IdentifyActivity.equals("Sticker_EraserActivity")) {
                Intent intent1 = new Intent(Sticker_EditorActivity.this, Sticker_EraserActivity.class);
                startActivityForResult(intent1, 7001);
                Sticker_Constants.IdentifyActivity = "";
            } else if (Sticker_Constants.IdentifyActivity.equals("Sticker_FreeCropActivity")) {
                Intent intent1 = new Intent(Sticker_EditorActivity.this, Sticker_FreeCropActivity.class);
                startActivity(intent1);
                Sticker_Constants.IdentifyActivity = "";
            }
        }
    };

    /**
     * Draws the view and all its children into a new bitmap of the view's current size. The view
     * must be laid out with a width and height above 0, because Bitmap.createBitmap throws on a
     * zero size.
     */
    public static Bitmap Sticker_viewToBitmap(View view) {
        Bitmap returnedBitmap;

        try {
            returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
        } finally {
            view.destroyDrawingCache();
        }
        return returnedBitmap;
    }

    @Override
    public void onClick(View v) {
        // Four switch statements run one after another on the same id. Each id appears in at most
        // one of them, so a tap triggers one case at most.
        switch (v.getId()) {
            case R.id.IVAuto:
                // The progress dialog cannot be cancelled. Starting the segmentation 100 ms later
                // gives the dialog time to appear first, and the cut-out arrives through
                // Sticker_setBackgroundRemoverBitmap.
                progressDialog.show();
                LLSmooth.setVisibility(View.GONE);
                IV_done.setVisibility(View.VISIBLE);
                iv_save.setVisibility(View.GONE);
                TVTitle.setText("Auto");
                openFirstLayout = LLAuto;

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        new ImageSegmentationStillAnalyseActivity(Sticker_EditorActivity.this, OriginalBitmap);
                    }
                };
                handler.postDelayed(runnable, 100);

                break;
            // Only the slider panel opens here. The smoothing itself runs in onStopTrackingTouch.
            case R.id.IVSmooth:
                LLSmooth.setVisibility(View.VISIBLE);
                LLSmooth.startAnimation(slide_up);
                openFirstLayout = LLSmooth;
                TVTitle.setText("Smooth");


                break;
            case R.id.IVCrop:
                LLSmooth.setVisibility(View.GONE);
                // Starts a fixed square crop, 500 by 500, with guidelines on and flipping off. Its
                // result is handled in onActivityResult under request code 203.
                Sticker_Constant.cropBitmapPath = new File(MainImagePath);
                Sticker_CropImage.activity()
                        .setInitialCropWindowPaddingRatio(0F)
                        .setActivityMenuIconColor(Color.BLACK)
                        .setAllowFlipping(false)
                        .setGuidelines(Sticker_CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setAspectRatio(500, 500).start(Sticker_EditorActivity.this);

                break;
            case R.id.IVManullyCrop:
                // Free crop reads the bitmap and its path from static fields. The receiver opens
                // that screen once a broadcast arrives after Sticker_showFullscreen.
                Sticker_Constant.cropBitmap = Sticker_getBitmap(MainImagePath);
                Sticker_Constant.cropBitmapPath = new File(MainImagePath);
                Sticker_Constants.IdentifyActivity = "Sticker_FreeCropActivity";
                Sticker_Ads_Manage_Class.Sticker_showFullscreen(Sticker_EditorActivity.this);
                break;
            case R.id.IVAdjust:
                // The eraser returns a file path under request code 7001. The emoji list is hidden
                // and then slid down.
                Intent intent = new Intent(Sticker_EditorActivity.this, Sticker_EraserActivity.class);
                startActivityForResult(intent, 7001);
                if (RVEmojiSticker.getVisibility() == View.VISIBLE) {
                    RVEmojiSticker.setVisibility(View.GONE);
                }
                RVEmojiSticker.startAnimation(slide_down);
                break;
            case R.id.IVTextSticker:
                // Opens the text tools and an empty dialog, so the result is always a new text.
                LLText.setVisibility(View.VISIBLE);
                LLText.startAnimation(slide_up);
                Sticker_addTextDialog("");
                if (RVEmojiSticker.getVisibility() == View.VISIBLE) {
                    RVEmojiSticker.setVisibility(View.GONE);
                }
                RVEmojiSticker.startAnimation(slide_down);
                TVTitle.setText("Sticker");
                break;
            case R.id.IVEmojiSticker:
                RVEmojiSticker.setVisibility(View.VISIBLE);
                RVEmojiSticker.startAnimation(slide_up);
                TVTitle.setText("Emoji");
                break;
            case R.id.IVBack:
                onBackPressed();
                break;
            case R.id.IV_done:
                onBackPressed();
                break;
            case R.id.iv_save:
                // The background is cleared before rendering, so the saved WebP keeps transparency
                // wherever nothing is drawn. Both name arguments are the current time in
                // milliseconds.
                preferenc = new Sticker_Preferenc(Sticker_EditorActivity.this);
                mainFrame.setBackgroundResource(0);
                Uri uri = Sticker_ImageManipulation.Sticker_saveAsWebp(Sticker_viewToBitmap(mainFrame), System.currentTimeMillis() + "", System.currentTimeMillis() + "", getApplicationContext());
                // The pack comes from PACK_POSITION, which defaults to 0. A pack with fewer than
                // 30 stickers and an empty tray image takes this sticker as its tray image.
                if (stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().size() < 30 && stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getTrayImageFile().equals("")) {
                    stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).setTrayImageFile(uri.toString());
                }
                // In edit mode, the image of the sticker at EXISTING_STICKER_POSITION is replaced.
                // Otherwise a new sticker with an empty emoji list is appended to the pack.
                if (editSticker == 2) {
                    stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().get(preferenc.Sticker_getInt("EXISTING_STICKER_POSITION", 0)).setImageFileName(uri.toString());

                } else {
                    Sticker_Sticker sticker = new Sticker_Sticker();
                    sticker.setEmojis(new ArrayList<>());
                    sticker.setImageFileName(uri.toString());
                    stickerPackArrayList.get(preferenc.Sticker_getInt("PACK_POSITION", 0)).getStickers().add(sticker);
                }

                // All packs are serialized again and stored under ALL_PACK_DATA before the screen
                // closes.
                String strObject = gson.toJson(stickerPackArrayList);
                preferenc.Sticker_putString("ALL_PACK_DATA", strObject);
                finish();

                break;
        }


        switch (v.getId()) {
            // Looks for a selected text. When several are selected, the last one in child order
            // becomes editView. If none is selected, the dialog opens empty and adds a new text.
            case R.id.IVEdit: {
                LLText.setVisibility(View.VISIBLE);
                LLText.startAnimation(slide_up);
                boolean Click = false;
                boolean ViewInheritClick = false;
                int count = mainFrame.getChildCount();
                for (int index = 0; index < count; index++) {
                    View v1 = mainFrame.getChildAt(index);
                    if (v1 instanceof Sticker_AutofitTextRel) {
                        if (((Sticker_AutofitTextRel) v1).getBorderVisibility()) {
                            Click = true;
                            editView = v1;
                        }
                    }
                    if (v1 instanceof Sticker_ResizableStickerView) {
                        if (((Sticker_ResizableStickerView) v1).getBorderVisbilty()) {
                            ViewInheritClick = true;
                        }
                    }
                }
                if (Click) {
                    Sticker_doubleTabPrass();
                } else {
                    Sticker_addTextDialog("");
                }
                break;
            }

            // Each of the four tool tabs shows its own panel, hides the other three and swaps the
            // tab icons. The colour and border listeners are attached again on every tap.
            case R.id.TextColor:
                RVTextFont.setVisibility(View.GONE);
                textColor.setVisibility(View.VISIBLE);
                textColor.startAnimation(slide_up);
                LLAlign.setVisibility(View.GONE);
                LLBoarder.setVisibility(View.GONE);
                TextColor.setImageResource(R.drawable.ic_color_selected);
                IVFontFamily.setImageResource(R.drawable.ic_font_unselected);
                IVTextStickerBoarder.setImageResource(R.drawable.ic_border_unselected);
                IVAlign.setImageResource(R.drawable.ic_align_unselected);
                textColor.setListener(new ColorSlider.OnColorSelectedListener() {
                    @Override
                    public void onColorChanged(int position, int color) {
                        Sticker_updateColor(color);

                    }
                });
                TVTitle.setText("Color");
                break;
            case R.id.IVFontFamily:
                LLAlign.setVisibility(View.GONE);
                textColor.setVisibility(View.GONE);
                RVTextFont.setVisibility(View.VISIBLE);
                RVTextFont.startAnimation(slide_up);
                LLBoarder.setVisibility(View.GONE);
                TextColor.setImageResource(R.drawable.ic_color_unselected);
                IVFontFamily.setImageResource(R.drawable.ic_font_selected);
                IVTextStickerBoarder.setImageResource(R.drawable.ic_border_unselected);
                IVAlign.setImageResource(R.drawable.ic_align_unselected);
                TVTitle.setText("Font");
                break;
            case R.id.IVTextStickerBoarder:
                RVTextFont.setVisibility(View.GONE);
                LLAlign.setVisibility(View.GONE);
                textColor.setVisibility(View.GONE);
                LLBoarder.setVisibility(View.VISIBLE);
                LLBoarder.startAnimation(slide_up);
                TextColor.setImageResource(R.drawable.ic_color_unselected);
                IVFontFamily.setImageResource(R.drawable.ic_font_unselected);
                IVTextStickerBoarder.setImageResource(R.drawable.ic_border_selected);
                IVAlign.setImageResource(R.drawable.ic_align_unselected);
                TextStickerBoarderColor.setListener(new ColorSlider.OnColorSelectedListener() {
                    @Override
                    public void onColorChanged(int position, int color) {
                        Sticker_updateBoarderColor(color);

                    }
                });
                TVTitle.setText("Text Boarder");
                break;
            case R.id.IVAlign:
                RVTextFont.setVisibility(View.GONE);
                LLAlign.setVisibility(View.VISIBLE);
                LLAlign.startAnimation(slide_up);
                textColor.setVisibility(View.GONE);
                LLBoarder.setVisibility(View.GONE);
                TextColor.setImageResource(R.drawable.ic_color_unselected);
                IVFontFamily.setImageResource(R.drawable.ic_font_unselected);
                IVTextStickerBoarder.setImageResource(R.drawable.ic_border_unselected);
                IVAlign.setImageResource(R.drawable.ic_align_selected);
                TVTitle.setText("Align");
                break;


        }


        switch (v.getId()) {
            // Each alignment button changes the selected texts and marks only its own icon as
            // selected.
            case R.id.IVAlignLeft:
                Sticker_setLeftAlignMent();
                IVAlignLeft.setImageResource(R.drawable.ic_align_left_selected);
                IVAlignCenter.setImageResource(R.drawable.ic_align_center_unselected);
                IVAlignRight.setImageResource(R.drawable.ic_align_right_unselected);
                break;
            case R.id.IVAlignCenter:
                Sticker_setCenterAlignMent();
                IVAlignLeft.setImageResource(R.drawable.ic_align_left_unselected);
                IVAlignCenter.setImageResource(R.drawable.ic_align_center_selected);
                IVAlignRight.setImageResource(R.drawable.ic_align_right_unselected);
                break;
            case R.id.IVAlignRight:
                Sticker_setRightAlignMent();
                IVAlignLeft.setImageResource(R.drawable.ic_align_left_unselected);
                IVAlignCenter.setImageResource(R.drawable.ic_align_center_unselected);
                IVAlignRight.setImageResource(R.drawable.ic_align_right_selected);
                break;
        }

        switch (v.getId()) {
            // Toggles bold on every selected text. setBoldFont returns the new state, and the icon
            // shows the state of the last selected text processed. Italic and underline below
            // follow the same pattern.
            case R.id.IVBold: {
                int count = mainFrame.getChildCount();
                for (int index = 0; index < count; index++) {
                    View v1 = mainFrame.getChildAt(index);
                    if ((v1 instanceof Sticker_AutofitTextRel)) {
                        Sticker_AutofitTextRel textRel = (Sticker_AutofitTextRel) v1;
                        if (textRel.getBorderVisibility()) {
                            boolean isBoldFonr = textRel.setBoldFont();
                            if (isBoldFonr) {
                                IVBold.setImageResource(R.drawable.ic_bold_selection);
                            } else {
                                IVBold.setImageResource(R.drawable.ic_bold);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.IVItalic: {
                int count = mainFrame.getChildCount();
                for (int index = 0; index < count; index++) {
                    View v1 = mainFrame.getChildAt(index);
                    if ((v1 instanceof Sticker_AutofitTextRel)) {
                        Sticker_AutofitTextRel textRel = (Sticker_AutofitTextRel) v1;
                        if (textRel.getBorderVisibility()) {
                            boolean isItalicFonr = textRel.setItalicFont();
                            if (isItalicFonr) {
                                IVItalic.setImageResource(R.drawable.ic_italic_selection);
                            } else {
                                IVItalic.setImageResource(R.drawable.ic_italic);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.IVUnderline: {
                int count = mainFrame.getChildCount();
                for (int index = 0; index < count; index++) {
                    View v1 = mainFrame.getChildAt(index);
                    if ((v1 instanceof Sticker_AutofitTextRel)) {
                        Sticker_AutofitTextRel textRel = (Sticker_AutofitTextRel) v1;
                        if (textRel.getBorderVisibility()) {
                            boolean isUnderLineFonr = textRel.setUnderLineFont();
                            if (isUnderLineFonr) {
                                IVUnderline.setImageResource(R.drawable.ic_blend_selection);
                            } else {
                                IVUnderline.setImageResource(R.drawable.ic_blend);
                            }
                        }
                    }
                }
                break;
            }

        }


    }


    /**
     * Hides the colour, font, align and border panels on every call. After a confirmed Yes, isBack
     * passes the press to the system. Otherwise isOpenView closes one open layer, and the leave
     * dialog is shown only when nothing was open.
     */
    @Override
    public void onBackPressed() {
        RVTextFont.setVisibility(View.GONE);
        textColor.setVisibility(View.GONE);
        LLAlign.setVisibility(View.GONE);
        LLBoarder.setVisibility(View.GONE);
        if (isBack) {
            super.onBackPressed();
            isBack = false;
        } else {


            if (!isOpenView()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Are You Sure Want to Back?");
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        isBack = false;
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        isBack = true;
                        // Calls onBackPressed again with isBack set, which finishes the screen.
                        onBackPressed();
                    }
                });
                alert.show();
            }
        }
    }

    /**
     * Closes the first open layer in this order: text tools, emoji list, Auto panel, Smooth panel.
     * It returns true if it closed one. Closing the text tools or the emoji list also deselects
     * every overlay. Closing the Auto panel brings back the Save button.
     */
    public boolean isOpenView() {
        if (LLText.getVisibility() == View.VISIBLE) {
            int count = mainFrame.getChildCount();
            for (int index = 0; index < count; index++) {
                View v = mainFrame.getChildAt(index);
                if (v instanceof Sticker_AutofitTextRel) {
                    if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                        ((Sticker_AutofitTextRel) v).setBorderVisibility(false);
                    }
                }
                if (v instanceof Sticker_ResizableStickerView) {
                    if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                        ((Sticker_ResizableStickerView) v).setBorderVisibility(false);
                    }
                }
            }
            LLText.setVisibility(View.GONE);
            IV_done.setVisibility(View.VISIBLE);
            iv_save.setVisibility(View.GONE);
            TVTitle.setText("Cut Out");
            return true;
        } else if (RVEmojiSticker.getVisibility() == View.VISIBLE) {
            int count = mainFrame.getChildCount();
            for (int index = 0; index < count; index++) {
                View v = mainFrame.getChildAt(index);
                if (v instanceof Sticker_AutofitTextRel) {
                    if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                        ((Sticker_AutofitTextRel) v).setBorderVisibility(false);
                    }
                }
                if (v instanceof Sticker_ResizableStickerView) {
                    if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                        ((Sticker_ResizableStickerView) v).setBorderVisibility(false);
                    }
                }
            }
            int count1 = mainFrame.getChildCount();
            for (int index = 0; index < count1; index++) {
                View v = mainFrame.getChildAt(index);
                if (v instanceof Sticker_AutofitTextRel) {
                    if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                        ((Sticker_AutofitTextRel) v).setBorderVisibility(false);
                    }
                }
                if (v instanceof Sticker_ResizableStickerView) {
                    if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                        ((Sticker_ResizableStickerView) v).setBorderVisibility(false);
                    }
                }
            }
            RVEmojiSticker.setVisibility(View.GONE);
            TVTitle.setText("Cut Out");
            return true;
        }
        if (LLAuto.getVisibility() == View.VISIBLE) {
            LLAuto.setVisibility(View.GONE);
            iv_save.setVisibility(View.VISIBLE);
            IV_done.setVisibility(View.GONE);
            return true;
        } else if (LLSmooth.getVisibility() == View.VISIBLE) {
            LLSmooth.setVisibility(View.GONE);
            TVTitle.setText("Cut Out");
            return true;

        }
        return false;
    }

    /**
     * This callback and the rotate, scale and move callbacks keep the border on a view that is
     * already selected. They never select a view that is not.
     */
    @Override
    public void onEdit(View v, Uri uri) {
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }
        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onRotateDown(View v) {
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }

        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onDoubleTap() {


    }

    @Override
    public void onRotateMove(View v) {
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }
        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onRotateUp(View v) {
    }

    @Override
    public void onScaleDown(View v) {
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }
        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onScaleMove(View v) {
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }
        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onScaleUp(View v) {


    }


    /**
     * For texts, only those already showing a border are considered. The others lose it, while the
     * touched text keeps it, loads its border size into the slider, opens the text tools and hides
     * the emoji list. For stickers, the touched one is selected and every other one is deselected.
     */
    @Override
    public void onTouchDown(View v) {
        if (openSecondLayout != null) {
            openSecondLayout.setVisibility(View.GONE);
            openSecondLayout = null;
        }

        int count = mainFrame.getChildCount();
        for (int index = 0; index < count; index++) {
            View v1 = mainFrame.getChildAt(index);
            if (v1 instanceof Sticker_AutofitTextRel) {
                if (((Sticker_AutofitTextRel) v1).getBorderVisibility()) {

                    if (v1 != v) {
                        ((Sticker_AutofitTextRel) v1).setBorderVisibility(false);
                    } else {
                        ((Sticker_AutofitTextRel) v1).setBorderVisibility(true);
                        float size = ((Sticker_AutofitTextRel) v1).getTextInfo().getBORDERSIZE();
                        Log.d(TAG, "onTouchDown: " + size);
                        // (size * 100) / 100 is just size, so this rounds it; 7.6 would give 8.
                        // When the progress changes, onProgressChanged writes the value back to
                        // the selected text.
                        SBBoarderSize.setProgress(Math.round((size * 100) / 100));
                        LLText.setVisibility(View.VISIBLE);
                        RVEmojiSticker.setVisibility(View.GONE);

                    }
                }
            }
        }
        for (int index = 0; index < count; index++) {
            View v1 = mainFrame.getChildAt(index);
            if (v1 instanceof Sticker_ResizableStickerView) {
                if (v1 != v) {
                    ((Sticker_ResizableStickerView) v1).setBorderVisibility(false);
                } else {
                    ((Sticker_ResizableStickerView) v1).setBorderVisibility(true);
                }
            }
        }

        Log.d(TAG, "onTouchDown: ");

    }


    @Override
    public void onTouchMove(View v) {
        Log.d(TAG, "onTouchMove: ");
        if (v instanceof Sticker_AutofitTextRel) {
            if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                ((Sticker_AutofitTextRel) v).setBorderVisibility(true);
            }
        }

        if (v instanceof Sticker_ResizableStickerView) {
            if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                ((Sticker_ResizableStickerView) v).setBorderVisibility(true);
            }
        }
    }

    @Override
    public void onTouchUp(View v) {
        Log.d(TAG, "onTouchUp: ");
        // The border is hidden one second after the touch ends, as long as the matching tool panel
        // is closed.
        hideBoarder(v);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.d(TAG, "onPointerCaptureChanged: ");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The border slider applies its value to every selected text and to its Sticker_TextInfo.
        // It runs for changes made in code as well, since fromUser is ignored.
        if (seekBar.getId() == R.id.SBBoarderSize) {
            TxtSkrBoarderSize = progress;
            int count = mainFrame.getChildCount();
            for (int index = 0; index < count; index++) {
                View v = mainFrame.getChildAt(index);
                if (v instanceof Sticker_AutofitTextRel) {
                    if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                        ((Sticker_AutofitTextRel) v).setTextBoardersize(TxtSkrBoarderSize);
                        ((Sticker_AutofitTextRel) v).getTextInfo().setBORDERSIZE(TxtSkrBoarderSize);

                    }
                }
                if (v instanceof Sticker_ResizableStickerView) {
                    ((Sticker_ResizableStickerView) v).getBorderVisbilty();
                }
            }
        }
    }

    /**
     * After 1000 ms, a text is deselected only if the text tools are closed, and a sticker only if
     * the emoji list is closed. While those panels are open the selection stays.
     */
    public void hideBoarder(View v) {
        Runnable r = new Runnable() {
            public void run() {

                if (LLText.getVisibility() == View.GONE) {
                    if (v instanceof Sticker_AutofitTextRel) {
                        if (((Sticker_AutofitTextRel) v).getBorderVisibility()) {
                            ((Sticker_AutofitTextRel) v).setBorderVisibility(false);
                        }
                    }
                }

                if (RVEmojiSticker.getVisibility() == View.GONE) {
                    if (v instanceof Sticker_ResizableStickerView) {
                        if (((Sticker_ResizableStickerView) v).getBorderVisbilty()) {
                            ((Sticker_ResizableStickerView) v).setBorderVisibility(false);
                        }
                    }
                }
            }
        };
        new Handler().postDelayed(r, 1000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getId();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Smoothing always starts again from CurrentBitmap and only changes what is displayed, so
        // it never builds up. The radius is 1 at 0, and 30 * progress / 100 in integer maths
        // otherwise: 50 gives 15, and 3 gives 0.
        if (seekBar.getId() == R.id.SBSmoothSize) {
            if (CurrentBitmap != null) {
                Bitmap bitmap1;
                if (seekBar.getProgress() == 0) {
                    bitmap1 = Sticker_EraserActivity.funSmoothimg(CurrentBitmap, 1);
                } else {
                    bitmap1 = Sticker_EraserActivity.funSmoothimg(CurrentBitmap, (30 * seekBar.getProgress()) / 100);
                }
                Glide.with(Sticker_EditorActivity.this).load(bitmap1).into(ivFrontPhoto);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result that carries no intent is ignored, whatever the request code or result code.
        if (intent != null) {
            if (requestCode == 7001) {

                if (resultCode == RESULT_OK && intent != null) {
                    // The eraser's output file becomes the new CurrentBitmap, smoothed with radius
                    // 2, and is shown directly on the photo.
                    String filepath = intent.getStringExtra("imagePath").toString();
                    CurrentBitmap = Sticker_Constant.Sticker_getBitmap(filepath); // load image from local storage
                    Bitmap bitmap1 = Sticker_EraserActivity.funSmoothimg(CurrentBitmap, 2);
                    CurrentBitmap = bitmap1;
                    ivFrontPhoto.setImageBitmap(bitmap1);
                    mainFrame.setBackgroundResource(R.drawable.transparent);

                }
            } else if (requestCode == 203) {
                Sticker_CropImage.ActivityResult result = Sticker_CropImage.getActivityResult(intent);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // MainImagePath now points at the cropped file, so later crops, the manual
                    // crop, the auto cut-out and the eraser use it.
                    MainImagePath = resultUri.getPath();
                    OriginalBitmap = Sticker_Constant.Sticker_getBitmap(MainImagePath);
                    // Glide loads the cropped file in the background. The callback smooths it with
                    // radius 2, makes it CurrentBitmap and switches the toolbar to Save.
                    Glide.with(Sticker_EditorActivity.this).asBitmap().load(resultUri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap bitmap1 = Sticker_EraserActivity.funSmoothimg(bitmap, 2);
                            CurrentBitmap = bitmap1;
                            ivFrontPhoto.setImageBitmap(bitmap1);
                            mainFrame.setBackgroundResource(R.drawable.transparent);
                            ivFrontPhoto.setOnTouchListener(new Sticker_MultiTouchListener());
                            iv_save.setVisibility(View.VISIBLE);
                            IV_done.setVisibility(View.GONE);
                            TVTitle.setText("Cut Out");
                        }
                    });

                }
            }
        }
    }


}

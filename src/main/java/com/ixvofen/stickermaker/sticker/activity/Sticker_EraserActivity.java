/*
 * Provides the sticker cut-out screen, where the user erases, restores or magic-wand removes parts
 * of an image on a square view and then sends back a saved path. onCreate reads the source and
 * current bitmaps from static fields on Sticker_EditorActivity and fits both into a square as wide
 * as the screen. It hands them to a Sticker_HoverView, which is asked for undo, redo and saving.
 * Tool clicks go through onClick, which switches the view's mode, records it in the static
 * Sticker_HoverView.lastmode, swaps icons and shows the matching settings panel. The two seek bars
 * feed the brush offset and magic threshold into the same view. The static helpers blurMasks,
 * enlargeBitmap, shrinkBitmap and funSmoothimg form a separate edge-softening pipeline built on
 * Canvas and PorterDuff compositing.
 */
package com.ixvofen.stickermaker.sticker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.sticker.view.Sticker_HoverView;

public final class Sticker_EraserActivity extends Sticker_BaseActivity implements View.OnClickListener {
    /**
     * Unscaled source taken from Sticker_EditorActivity.OriginalBitmap; onCreate passes a scaled
     * bitmap to the hover view and leaves this field at the original size.
     */
    Bitmap mainImage = null;
    TextView magicPR;
    TextView TVErasePR;
    ImageView img_erase;
    ImageView img_unerase;
    ImageView img_smooth;
    ImageView img_magic;
    ImageView img_zoom;
    SeekBar seekerasesize;
    SeekBar magic_seekbar;
    RelativeLayout magicWand_layout;
    LinearLayout eraser_layout;
    LinearLayout lay_smooth;
    LinearLayout positionButton;
    LinearLayout eraseButton;
    LinearLayout unerase_sub_button;
    LinearLayout magic_restore_button;
    LinearLayout lay_smooth_ic;
    LinearLayout lay_magic_ic;
    ImageView btn_back;
    RelativeLayout mainLayout;
    ImageView llSave;
    ImageView undoButton;
    ImageView redoButton;
    /**
     * Fitted size of the image inside the view, set in onCreate so that one side equals the view
     * and the other keeps the image's aspect ratio.
     */
    private int bmHeight;
    private int actionBarHeight;
    private int bottombarHeight;
    private int bmWidth;
    /**
     * Both view dimensions are set to the screen width in onCreate, so the drawing area is a
     * square and viewRatio is 1.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Display density from DisplayMetrics, used to turn the fixed dp bar heights into pixels.
     */
    private double mDensity;
    private double bmRatio;
    private double viewRatio;
    private int currentColor;
    /**
     * Set once near the end of onCreate; the seek bar and click handlers reach the view through
     * this field, so they rely on onCreate having got past its early finish.
     */
    private Sticker_HoverView mHoverView;

    public final double getDensity() {
        return this.mDensity;
    }

    public final void setDensity(double mDensity) {
        this.mDensity = mDensity;
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public final int getViewHeight() {
        return this.viewHeight;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final int getBmWidth() {
        return this.bmWidth;
    }

    public final void setBmWidth(int bmWidth) {
        this.bmWidth = bmWidth;
    }

    public final int getBmHeight() {
        return this.bmHeight;
    }

    public final void setBmHeight(int bmHeight) {
        this.bmHeight = bmHeight;
    }

    public final int getActionBarHeight() {
        return this.actionBarHeight;
    }

    public final void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public final int getBottombarHeight() {
        return this.bottombarHeight;
    }

    public final void setBottombarHeight(int bottombarHeight) {
        this.bottombarHeight = bottombarHeight;
    }

    public final double getBmRatio() {
        return this.bmRatio;
    }

    public final void setBmRatio(double bmRatio) {
        this.bmRatio = bmRatio;
    }

    public final double getViewRatio() {
        return this.viewRatio;
    }

    public final void setViewRatio(double viewRatio) {
        this.viewRatio = viewRatio;
    }

    public final int getCurrentColor() {
        return this.currentColor;
    }

    public final void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public final Sticker_HoverView getHoverView() {
        return this.mHoverView;
    }

    public final void setHoverView(Sticker_HoverView hoverView) {
        this.mHoverView = hoverView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Hides the status bar for this window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.demo_activity_eraser);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is only made and not awaited, so the screen opens whether or not the
            // user grants it.
            if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        }

        this.undoButton = this.findViewById(R.id.undoButton);
        this.redoButton = this.findViewById(R.id.redoButton);
        this.lay_smooth_ic = this.findViewById(R.id.lay_smooth_ic);
        this.positionButton = this.findViewById(R.id.positionButton);
        this.eraseButton = this.findViewById(R.id.eraseButton);
        this.unerase_sub_button = this.findViewById(R.id.unerase_sub_button);
        this.eraser_layout = this.findViewById(R.id.eraser_layout);
        this.lay_smooth = this.findViewById(R.id.lay_smooth);
        this.llSave = this.findViewById(R.id.llSave);
        this.lay_magic_ic = this.findViewById(R.id.lay_magic_ic);
        this.btn_back = this.findViewById(R.id.btn_back);
        this.magicPR = this.findViewById(R.id.magicPR);
        this.TVErasePR = this.findViewById(R.id.TVErasePR);
        this.seekerasesize = this.findViewById(R.id.seekerasesize);
        this.magic_seekbar = this.findViewById(R.id.magic_seekbar);
        this.mainLayout = this.findViewById(R.id.mainLayout);
        this.magicWand_layout = this.findViewById(R.id.magicWand_layout);
        this.img_zoom = this.findViewById(R.id.img_zoom);
        this.img_erase = this.findViewById(R.id.img_erase);
        this.img_unerase = this.findViewById(R.id.img_unerase);
        this.img_smooth = this.findViewById(R.id.img_smooth);
        this.img_magic = this.findViewById(R.id.img_magic);
        this.magic_restore_button = this.findViewById(R.id.magic_restore_button);
        this.undoButton.setVisibility(View.VISIBLE);
        this.redoButton.setVisibility(View.VISIBLE);
        this.llSave.setVisibility(View.VISIBLE);
        this.lay_smooth_ic.setOnClickListener(this);
        this.positionButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.unerase_sub_button.setOnClickListener(this);
        this.lay_magic_ic.setOnClickListener(this);
        this.llSave.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.btn_back.setOnClickListener(this);
        this.magic_restore_button.setOnClickListener(this);

        // Brush size slider: each step, from the user or from code, is passed straight to the
        // hover view as the erase offset and shown as a percentage label.
        this.seekerasesize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker_HoverView mHoverView = Sticker_EraserActivity.this.getHoverView();
                if (mHoverView != null) {
                    mHoverView.setEraseOffset(progress);
                }

                Sticker_EraserActivity.this.TVErasePR.setText(progress + " %");
            }
        });

        // Magic-wand tolerance slider: the label follows every step, but the threshold is applied
        // and the magic erase rerun only when the finger lifts, so one drag triggers one erase
        // pass.
        this.magic_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Sticker_EraserActivity.this.getHoverView().setMagicThreshold(seekBar.getProgress());
                Sticker_EraserActivity.this.getHoverView().magicEraseBitmap();
                Sticker_EraserActivity.this.getHoverView().invalidateView();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker_EraserActivity.this.magicPR.setText(progress + " %");
            }
        });

        // The source bitmaps are read from static fields on Sticker_EditorActivity and must be set
        // before this screen starts. After the system restarts the process they are gone, and the
        // screen closes back to the editor.
        this.mainImage = Sticker_EditorActivity.OriginalBitmap;
        if (this.mainImage == null) {
            finish();
            return;
        }

        // Local variable shadowing the field; from here on it is replaced by the scaled bitmap
        // while this.mainImage keeps the original.
        Bitmap mainImage = this.mainImage;

        setDensity(getResources().getDisplayMetrics().density);
        // Fixed bar heights of 110 and 60 dp in pixels; at a density of 2.0 they come to 220 and
        // 120, and the int cast drops any fraction.
        setActionBarHeight((int) (110.0d * getDensity()));
        setBottombarHeight((int) (getDensity() * 60.0d));
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        setViewWidth(displaymetrics.widthPixels);
        setViewHeight(displaymetrics.widthPixels);

        setViewRatio((double) getViewHeight() / (double) getViewWidth());

        setBmRatio((double) mainImage.getHeight() / (double) mainImage.getWidth());

        // Fits the image inside the square: an image wider than tall (ratio below 1) takes the
        // full width, otherwise the full height. On a 1080 px wide screen, 2000x1000 gives ratio
        // 0.5 and a 1080x540 bitmap, while 1000x2000 gives ratio 2.0 and 540x1080.
        if (this.getBmRatio() < this.getViewRatio()) {

            this.setBmWidth(this.getViewWidth());

            this.setBmHeight((int) (this.getViewWidth() * ((double) mainImage.getHeight() / (double) mainImage.getWidth())));

        } else {

            this.setBmHeight(this.getViewHeight());

            this.setBmWidth((int) (this.getViewHeight() * ((double) mainImage.getWidth() / (double) mainImage.getHeight())));

        }

        // Scaling with filter false is nearest-neighbour, so no smoothing is added to the pixels
        // the user edits.
        mainImage = Bitmap.createScaledBitmap(mainImage, this.getBmWidth(), this.getBmHeight(), false);

        // The current edit state is scaled to the same fitted size, so it lines up pixel for pixel
        // with the scaled source; it must be set as well, since only OriginalBitmap is checked
        // above.
        Bitmap currentCanvasBitmap = Bitmap.createScaledBitmap(Sticker_EditorActivity.CurrentBitmap, this.getBmWidth(), this.getBmHeight(), false);

        // The hover view receives both the fitted bitmap size and the square view size, plus the
        // two bitmaps of equal size.
        this.setHoverView(new Sticker_HoverView(this, mainImage, this.getBmWidth(), this.getBmHeight(), this.getViewWidth(), this.getViewHeight(), currentCanvasBitmap));

        Sticker_HoverView mHoverView = this.getHoverView();
        if (mHoverView != null) {
            // The starting erase offset of 60 is set directly on the view and not through
            // seekerasesize, so the slider's listener does not run for it.
            mHoverView.setEraseOffset(60);
        }

        Sticker_HoverView hoverView = this.getHoverView();
        if (hoverView != null) {
            // Layout params give the view the square side on both axes, matching the size passed
            // to its constructor.
            hoverView.setLayoutParams(new ViewGroup.LayoutParams(this.getViewWidth(), this.getViewHeight()));
            hoverView.setBackgroundResource(R.drawable.transparent);
        }

        mainLayout.addView(this.getHoverView());
        // The simulated click is routed through onClick, so the screen opens in MAGIC_MODE with
        // the wand panel shown, the threshold reset to 0 and undo and redo states refreshed.
        this.lay_magic_ic.performClick();
    }

    /**
     * Builds two soft edge masks from the foreground's alpha. extractAlpha keeps only
     * transparency; drawing it with a default Paint fills it with that paint's black, and the
     * BlurMaskFilter feathers the edge over radius pixels. Index 0 holds the blurred mask shrunk
     * by radius per side and index 1 the same mask enlarged by radius per side, both at the
     * foreground's size. BlurMaskFilter needs a radius above 0, and the shrink needs it below half
     * the smaller side.
     */
    public static Bitmap[] blurMasks(Bitmap foreground, int radius) {
        Bitmap mOverlayBitmapCopy = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), foreground.getConfig());
        Bitmap alpha = foreground.extractAlpha();

        Canvas overlayCanvas = new Canvas();
        overlayCanvas.setBitmap(mOverlayBitmapCopy);

        Paint alphafilter = new Paint();
        alphafilter.setAntiAlias(true);
        alphafilter.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        overlayCanvas.drawBitmap(alpha, 0.0F, 0.0F, alphafilter);

        Bitmap blur_mask = shrinkBitmap(mOverlayBitmapCopy, radius);
        Bitmap inverse_mask = enlargeBitmap(mOverlayBitmapCopy, radius);

        return new Bitmap[]{blur_mask, inverse_mask};
    }

    /**
     * Grows the image by plus on every side and crops back to the original size, drawing at
     * (-plus, -plus) so the centre stays put. For example, 500x400 with plus 10 is scaled with
     * filtering to 520x420, and its outer 10 px ring falls outside the canvas.
     */
    public static Bitmap enlargeBitmap(Bitmap bm, int plus) {
        Bitmap mOverlayBitmapEmpty = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());

        Bitmap fg_scaled = Bitmap.createScaledBitmap(bm, bm.getWidth() + plus * 2, bm.getHeight() + plus * 2, true);

        Canvas overlayCanvasFull = new Canvas();
        overlayCanvasFull.setBitmap(mOverlayBitmapEmpty);

        overlayCanvasFull.drawBitmap(fg_scaled, (float) -plus, (float) -plus, null);

        return mOverlayBitmapEmpty;
    }

    /**
     * The opposite of enlargeBitmap: the image shrinks by minus on every side and is centred. For
     * example, 500x400 with minus 10 becomes 480x380 drawn at (10, 10), leaving a clear 10 px
     * border.
     */
    public static Bitmap shrinkBitmap(Bitmap bm, int minus) {
        Bitmap mOverlayBitmapCopyEmpty = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());

        // Width and height minus 2*minus must stay above zero, or createScaledBitmap throws
        // IllegalArgumentException; a 500x400 image accepts minus up to 199.
        Bitmap fgxs_scaled = Bitmap.createScaledBitmap(bm, bm.getWidth() - minus * 2, bm.getHeight() - minus * 2, true);

        Canvas overlayCanvasEmpty = new Canvas();
        overlayCanvasEmpty.setBitmap(mOverlayBitmapCopyEmpty);

        overlayCanvasEmpty.drawBitmap(fgxs_scaled, (float) minus, (float) minus, null);

        return mOverlayBitmapCopyEmpty;
    }

    /**
     * Softens and slightly trims the cut-out's edge. The foreground is first clipped to the
     * enlarged mask, then that result is clipped again to the shrunk mask. Where both masks are
     * opaque a pixel is unchanged, while near the border the two blurred falloffs multiply, so the
     * edge fades inward by about radius pixels. The returned bitmap is new and has the
     * foreground's size and config.
     */
    public static Bitmap funSmoothimg(Bitmap foreground, int radius) {

        Bitmap mOverlayBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), foreground.getConfig());
        Bitmap fg = Bitmap.createScaledBitmap(foreground, foreground.getWidth(), foreground.getHeight(), false);
        Bitmap SM_BM[] = Sticker_EraserActivity.blurMasks(foreground, radius);

        Canvas overlayCanvas = new Canvas();
        overlayCanvas.setBitmap(mOverlayBitmap);

        Paint painHalfBlur = new Paint();
        painHalfBlur.setAntiAlias(true);
        // The canvas starts transparent; the enlarged mask lays down the outer alpha that the next
        // draw is clipped to.
        overlayCanvas.drawBitmap(SM_BM[1], 0.0F, 0.0F, painHalfBlur);
        // SRC_IN keeps the newly drawn foreground only where the canvas already has alpha, scaling
        // it by that alpha; outside the mask everything stays transparent.
        painHalfBlur.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        overlayCanvas.drawBitmap(fg, 0.0F, 0.0F, painHalfBlur);

        Bitmap mOverlaySec = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), foreground.getConfig());
        Canvas overlayCanvas2 = new Canvas();
        overlayCanvas2.setBitmap(mOverlaySec);

        Paint painHalfBlur2 = new Paint();
        painHalfBlur2.setAntiAlias(true);
        // The second pass uses the shrunk mask, pulling the soft edge a further radius inward.
        overlayCanvas2.drawBitmap(SM_BM[0], 0.0F, 0.0F, painHalfBlur2);
        painHalfBlur2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        overlayCanvas2.drawBitmap(mOverlayBitmap, 0.0F, 0.0F, painHalfBlur2);

        // Both masks are recycled here, so the array from blurMasks must not be used after this
        // point.
        SM_BM[0].recycle();
        SM_BM[1].recycle();
        return mOverlaySec;
    }

    /**
     * Puts the wand tolerance back to 0 on both the slider and the view. setProgress fires
     * onProgressChanged when the value changes, which updates the label, but not
     * onStopTrackingTouch, so no magic erase runs here.
     */
    public final void resetSeekBar() {
        this.magic_seekbar.setProgress(0);

        Sticker_HoverView v = this.mHoverView;
        if (v != null) {
            v.setMagicThreshold(0);
        }
    }

    /**
     * Enables undo at full opacity when the hover view reports something to undo; the disabled
     * branch only clears the enabled flag and leaves the alpha as it was. The hover view must
     * already exist.
     */
    public final void updateUndoButton() {
        if (mHoverView.checkUndoEnable()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
        }
    }

    /**
     * Same as updateUndoButton, for redo, driven by checkRedoEnable.
     */
    public final void updateRedoButton() {
        if (mHoverView.checkRedoEnable()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
        }
    }

    /**
     * Single click handler for every tool button registered in onCreate, dispatched on the view
     * id.
     */
    public void onClick(View view) {
        // Undo and redo states are refreshed before the action, so they reflect strokes made since
        // the last click; the undo and redo branches refresh them again after changing the
        // history.
        updateUndoButton();
        updateRedoButton();

        Sticker_HoverView v;
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.eraseButton:

                this.img_erase.setImageDrawable(getResources().getDrawable(R.drawable.ic_erase_selected));
                this.img_unerase.setImageDrawable(getResources().getDrawable(R.drawable.ic_restore_unselected));
                this.img_magic.setImageDrawable(getResources().getDrawable(R.drawable.ic_magic_unselcted));

                this.eraser_layout.setVisibility(View.VISIBLE);
                this.magicWand_layout.setVisibility(View.GONE);
                this.lay_smooth.setVisibility(View.GONE);

                v = this.mHoverView;
                if (v != null) {
                    v.switchMode(Sticker_HoverView.ERASE_MODE);
                    // lastmode is a static field, so the chosen mode is shared by every
                    // Sticker_HoverView and outlives this screen; each mode branch sets it right
                    // after switchMode.
                    Sticker_HoverView.lastmode = Sticker_HoverView.ERASE_MODE;
                }
                break;
            // Move mode hides every settings panel and leaves the tool icons as they were.
            case R.id.positionButton:

                v = this.mHoverView;
                if (v != null) {
                    v.switchMode(Sticker_HoverView.MOVING_MODE);
                    Sticker_HoverView.lastmode = Sticker_HoverView.MOVING_MODE;
                }

                this.magicWand_layout.setVisibility(View.GONE);

                this.eraser_layout.setVisibility(View.GONE);

                this.lay_smooth.setVisibility(View.GONE);
                break;
            case R.id.unerase_sub_button:

                this.img_erase.setImageDrawable(getResources().getDrawable(R.drawable.ic_erase_unselected));
                this.img_unerase.setImageDrawable(getResources().getDrawable(R.drawable.ic_restore_selected));
                this.img_magic.setImageDrawable(getResources().getDrawable(R.drawable.ic_magic_unselcted));

                this.eraser_layout.setVisibility(View.VISIBLE);
                this.magicWand_layout.setVisibility(View.GONE);
                this.lay_smooth.setVisibility(View.GONE);

                v = this.mHoverView;
                if (v != null) {
                    v.switchMode(Sticker_HoverView.UNERASE_MODE);
                    Sticker_HoverView.lastmode = Sticker_HoverView.UNERASE_MODE;
                }
                break;
            case R.id.lay_magic_ic:

                this.img_erase.setImageDrawable(getResources().getDrawable(R.drawable.ic_erase_unselected));
                this.img_unerase.setImageDrawable(getResources().getDrawable(R.drawable.ic_restore_unselected));
                this.img_magic.setImageDrawable(getResources().getDrawable(R.drawable.ic_magic_selected));

                v = this.mHoverView;
                if (v != null) {
                    v.switchMode(Sticker_HoverView.MAGIC_MODE);
                    Sticker_HoverView.lastmode = Sticker_HoverView.MAGIC_MODE;
                }

                this.magicWand_layout.setVisibility(View.VISIBLE);
                this.eraser_layout.setVisibility(View.GONE);
                this.lay_smooth.setVisibility(View.GONE);

                resetSeekBar();
                break;
            case R.id.lay_smooth_ic:

                // Smooth only shows its panel and a toast; it changes neither the view's mode nor
                // lastmode.
                Toast.makeText(this, "clicked", Toast.LENGTH_LONG).show();
                this.lay_smooth.setVisibility(View.VISIBLE);
                this.magicWand_layout.setVisibility(View.GONE);
                this.eraser_layout.setVisibility(View.GONE);
                break;
            case R.id.magic_restore_button:

                v = this.mHoverView;
                if (v != null) {
                    v.switchMode(Sticker_HoverView.MAGIC_MODE_RESTORE);
                    Sticker_HoverView.lastmode = Sticker_HoverView.MAGIC_MODE_RESTORE;
                }

                // After switching to MAGIC_MODE_RESTORE the restore runs at once, then the
                // threshold is reset to 0 on the slider and the view.
                mHoverView.magicRestoreBitmap();

                resetSeekBar();

                break;
            case R.id.llSave:
                Intent returnIntent = new Intent();

                v = this.mHoverView;
                // A null path is sent when the view is absent; the caller reads the path from the
                // "imagePath" extra along with RESULT_OK.
                String savePath = v != null ? v.save() : null;

                returnIntent.putExtra("imagePath", savePath);
                setResult(RESULT_OK, returnIntent);
                finish();

                break;
            case R.id.undoButton:

                this.eraser_layout.setVisibility(View.GONE);
                this.magicWand_layout.setVisibility(View.GONE);
                this.lay_smooth.setVisibility(View.GONE);

                v = this.mHoverView;
                if (v != null) {
                    v.undo();
                }

                // Unlike updateUndoButton, this branch also fades a disabled undo button to 30%
                // opacity.
                if (this.mHoverView.checkUndoEnable()) {
                    this.undoButton.setEnabled(true);
                    this.undoButton.setAlpha(1.0f);
                } else {
                    this.undoButton.setEnabled(false);
                    this.undoButton.setAlpha(0.3f);
                }

                updateRedoButton();
                break;

            case R.id.redoButton:

                this.eraser_layout.setVisibility(View.GONE);
                this.magicWand_layout.setVisibility(View.GONE);
                this.lay_smooth.setVisibility(View.GONE);

                v = this.mHoverView;
                if (v != null) {
                    v.redo();
                }

                // Redo can make undo available again, so both buttons are refreshed.
                updateUndoButton();
                updateRedoButton();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        backdialog();
    }

    /**
     * Shows a discard prompt with Ok and Cancel. Ok closes without calling setResult, so the
     * caller gets the default cancelled result; Cancel only dismisses the dialog.
     */
    public final void backdialog() {

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive and neutral buttons are attached, so any other value of which
                // does nothing.
                switch (which) {

                    case DialogInterface.BUTTON_NEUTRAL:
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_POSITIVE:

                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Discard editing?")
                .setPositiveButton("Ok", onClickListener)
                .setTitle("")
                .setNeutralButton("Cancel", onClickListener).show();
    }
}

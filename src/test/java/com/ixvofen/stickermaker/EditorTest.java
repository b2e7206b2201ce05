/*
 * Drives the sticker editor under Robolectric on a 360x640dp xhdpi screen (720x1280 px), opening
 * it with a gallery photo or a saved sticker and checking results by drawing views into bitmaps
 * and sampling pixels. Each test goes through open(), which builds the activity and waits for
 * ivFrontPhoto to get a drawable. Gestures are synthesized MotionEvents sent straight to views,
 * and the main looper is then advanced with idle() so posted work runs. State carries across
 * screens through static fields on app classes and through default SharedPreferences: pack()
 * writes a pack list as JSON, and packs()/saved() read back what a save stored. Crop,
 * freehand-crop and eraser screens are launched from the intent the editor started, and their
 * result is fed back with receiveResult.
 */
package com.ixvofen.stickermaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.Sticker_ManageAds.Sticker_AppConstant;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.editor.model.Sticker_AllStickerArtwork;
import com.ixvofen.stickermaker.editor.text.Sticker_AutofitTextRel;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.editor.view.Sticker_ResizableStickerView;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EraserActivity;
import com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper.Sticker_CropImageActivity;
import com.ixvofen.stickermaker.stickerEditor.activity.Sticker_FreeCropActivity;
import com.ixvofen.stickermaker.stickerEditor.view.Sticker_FreeCropView;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    /**
     * Resolved from the "stubs.dir" system property, defaulting to "stubs"; freehandCrop derives a
     * second photo path from it by swapping "Downloads/poster" for "Camera/field".
     */
    private static final String POSTER = new File(System.getProperty("stubs.dir", "stubs"), "media/Downloads/poster.jpg").getAbsolutePath();
    /**
     * Kept so freehandCrop can pause and resume the editor.
     */
    private ActivityController<Sticker_EditorActivity> ctl;
    /**
     * Replaced on every open(), so after edit() it is the second editor, not the first.
     */
    private Sticker_EditorActivity ed;

    @Before
    public void setUp() throws Exception {
        // Static fields on app classes are reset before each test so one test's editor, ad and
        // artwork state does not carry into the next.
        AppHost.boot();
        Sticker_Constants.IdentifyActivity = "";
        Sticker_EditorActivity.isFromManuallyCrop = false;
        Sticker_AppConstant.appManageModelArrayList = new ArrayList<>();
        // Null means no downloaded artwork; text() installs a list with one extra font.
        Sticker_Constants.allStickerArrayList = null;
    }

    // A gallery photo (new sticker) and a saved sticker (edit) show in ivFrontPhoto.
    @Test
    public void opensPhotoOrSavedSticker() {
        open(POSTER);
        assertPoster(draw(ed.findViewById(R.id.ivFrontPhoto)));
        // A pack must exist in preferences before saving, or the save has nowhere to store the
        // sticker.
        pack();
        click(ed, R.id.iv_save);
        // Reopens the first saved sticker of the first pack in edit mode, so the same pixels must
        // show again.
        edit(0);
        assertPoster(draw(ed.findViewById(R.id.ivFrontPhoto)));
    }

    // Auto cut-out makes the corner-coloured background transparent.
    @Test
    public void autoCutOut() {
        open(POSTER);
        click(ed, R.id.IVAuto);
        // A dialog is showing while the cut-out runs and is gone once it finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        cutOut();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap cut = Sticker_EditorActivity.CurrentBitmap;
        // A corner pixel takes the background colour, so it must come out fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        // A pixel on the figure must be untouched: exactly opaque white.
        assertEquals(Color.WHITE, cut.getPixel(200, 150));
        assertEquals(View.VISIBLE, ed.findViewById(R.id.LLAuto).getVisibility());
        assertEquals(View.VISIBLE, ed.findViewById(R.id.IV_done).getVisibility());
        // In Auto mode the done button replaces save until the mode is left.
        assertEquals(View.GONE, ed.findViewById(R.id.iv_save).getVisibility());
        assertEquals("Auto", title());
    }

    // Releasing the smooth slider feathers the cut-out's edge.
    @Test
    public void smoothEdge() {
        open(POSTER);
        click(ed, R.id.IVAuto);
        cutOut();
        click(ed, R.id.IVSmooth);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.LLSmooth).getVisibility());
        assertEquals("Smooth", title());
        View photo = ed.findViewById(R.id.ivFrontPhoto);
        // Before smoothing, this pixel near the figure's edge is fully opaque.
        assertEquals(255, Color.alpha(draw(photo).getPixel(234, 360)));
        slide(ed.findViewById(R.id.SBSmoothSize), 100);
        // Feathering runs in the background, so the test polls for up to 5000 ms until the edge
        // pixel's alpha drops below 200 while the interior pixel at (360, 360) stays at 255.
        AppHost.until(() -> Color.alpha(draw(photo).getPixel(234, 360)) < 200 && Color.alpha(draw(photo).getPixel(360, 360)) == 255, 5000);
    }

    // Square crop on the crop screen comes back as the editor's image, and auto cut-out keeps it.
    @Test
    public void squareCrop() {
        open(POSTER);
        click(ed, R.id.IVCrop);
        IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        // The crop screen is started for a result with request code 203 and a fixed aspect ratio,
        // which gives the square.
        assertEquals(203, crop.requestCode);
        assertTrue(crop.intent.getBooleanExtra("fixAspectRatio", false));
        Activity screen = AppHost.launch(crop.intent);
        assertEquals(Sticker_CropImageActivity.class, screen.getClass());
        // The crop screen's root layout holds the crop window as child 0 and the button that
        // finishes the crop as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View window = root.getChildAt(0);
        // Drags from the window's centre 200 px to the left to move the crop area.
        drag(window, window.getWidth() / 2f, window.getHeight() / 2f, -200, 0);
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The bitmap is remembered before the result is delivered, because the editor swaps it
        // asynchronously and the wait below compares references.
        Bitmap photo = Sticker_EditorActivity.CurrentBitmap;
        shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AppHost.until(() -> Sticker_EditorActivity.CurrentBitmap != photo, 5000);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.iv_save).getVisibility());
        Bitmap cur = Sticker_EditorActivity.CurrentBitmap;
        // The square crop comes back as 300x300.
        assertEquals(300, cur.getWidth());
        assertEquals(300, cur.getHeight());
        // OR-ing 0x0f0f0f sets the low four bits of each colour channel, so any near-white opaque
        // pixel compares equal to white: 0xFFF3F8F1 | 0x0F0F0F = 0xFFFFFFFF. Alpha is left alone,
        // so it must already be 0xFF.
        assertEquals(Color.WHITE, cur.getPixel(250, 150) | 0x0f0f0f);
        assertEquals(View.GONE, ed.findViewById(R.id.IV_done).getVisibility());
        assertEquals("Cut Out", title());
        // The auto cut-out works on the cropped image.
        click(ed, R.id.IVAuto);
        idle(100);
        // The auto cut-out replaces the bitmap, and its width stays 300, so it ran on the cropped
        // image rather than the original photo.
        AppHost.until(() -> Sticker_EditorActivity.CurrentBitmap != cur, 5000);
        assertEquals(300, Sticker_EditorActivity.CurrentBitmap.getWidth());
    }

    // Freehand crop: rotate, change image (camera, document picker; screen-fitted), reset, done, trace and cut.
    @Test
    public void freehandCrop() {
        open(POSTER);
        click(ed, R.id.IVManullyCrop);
        // Freehand crop is a plain start rather than a start for a result, so its intent comes
        // from AppHost.nextStarted() and the screen is built by hand.
        Intent next = AppHost.nextStarted();
        assertEquals(Sticker_FreeCropActivity.class.getName(), next.getComponent().getClassName());
        Sticker_FreeCropActivity fc = Robolectric.buildActivity(Sticker_FreeCropActivity.class, next).setup().get();
        ViewGroup area = fc.findViewById(R.id.crop_it);
        // The crop view is added to crop_it asynchronously, so the test waits for a child to
        // appear.
        AppHost.until(() -> area.getChildCount() > 0, 5000);
        click(fc, R.id.hintView);
        assertEquals(View.GONE, fc.findViewById(R.id.hintView).getVisibility());
        // The area's layout size is remembered so rotation can be checked as a width/height swap.
        int w = area.getLayoutParams().width, h = area.getLayoutParams().height;
        click(fc, R.id.btnRotate);
        assertEquals(h, area.getLayoutParams().width);
        assertEquals(w, area.getLayoutParams().height);
        // Rotation leaves a single child, so the old crop view is replaced rather than stacked.
        assertEquals(1, area.getChildCount());
        click(fc, R.id.btnChangeBackground);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateSticker).performClick();
        Intent camera = shadowOf(fc).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a content URI whose authority is the package name plus ".provider".
        assertEquals(fc.getPackageName() + ".provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        click(fc, R.id.btnChangeBackground);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddFromCategory).performClick();
        Intent picker = shadowOf(fc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File field = new File(POSTER.replace("Downloads/poster", "Camera/field"));
        // The current crop view is kept so the wait below can detect its replacement by the picked
        // photo.
        Sticker_FreeCropView before = cropView(fc);
        shadowOf(fc).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(field)));
        AppHost.until(() -> cropView(fc) != before, 5000);
        // The picked photo, the same size as the first, gets the same screen fit.
        Bitmap picked = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(field.getPath()), w, h, true);
        assertEquals(w, area.getLayoutParams().width);
        assertEquals(picked.getPixel(150, 150), draw(cropView(fc)).getPixel(150, 150));
        // A trace too short to cut is forgotten when the finger lifts.
        trace(cropView(fc), 100, 100, 200, 100);
        click(fc, R.id.iv_done);
        assertFalse(fc.isFinishing());
        assertEquals("Please Crop it", ((TextView) fc.findViewById(R.id.snackbar_text)).getText().toString());
        click(fc, R.id.reset);
        assertEquals(0, cropView(fc).points.size());
        // A closed 200 px square finishes the screen as soon as the finger lifts, with no click on
        // done.
        trace(cropView(fc), 100, 100, 300, 100, 300, 300, 100, 300);
        assertTrue(fc.isFinishing());
        // The freehand crop's bitmap object itself becomes the editor's original bitmap.
        assertSame(fc.freecrop, Sticker_EditorActivity.OriginalBitmap);
        Bitmap cut = Sticker_EditorActivity.CurrentBitmap;
        // (20, 20) is outside the traced square and (200, 200) inside it.
        assertEquals(0, Color.alpha(cut.getPixel(20, 20)));
        assertEquals(255, Color.alpha(cut.getPixel(200, 200)));
        // Pausing and resuming the editor makes it act on the finished manual crop by starting the
        // eraser with request code 7001.
        ctl.pause().resume();
        idle(50);
        IntentForResult eraser = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(Sticker_EraserActivity.class.getName(), eraser.intent.getComponent().getClassName());
        assertEquals(7001, eraser.requestCode);
        assertEquals(View.VISIBLE, ed.findViewById(R.id.LLAuto).getVisibility());
        assertEquals("Cut Out", title());
    }

    // Eraser: erase, restore, magic erase/restore, undo/redo, move/zoom, save back to the editor.
    @Test
    public void eraser() {
        open(POSTER);
        click(ed, R.id.IVAdjust);
        IntentForResult adjust = shadowOf(ed).getNextStartedActivityForResult();
        // Adjust uses the same eraser request code, 7001, as the manual-crop path.
        assertEquals(7001, adjust.requestCode);
        Sticker_EraserActivity er = AppHost.launch(adjust.intent);
        ViewGroup layout = er.findViewById(R.id.mainLayout);
        // The last child of mainLayout is the view that takes the eraser's touches and draws the
        // image being edited.
        View hover = layout.getChildAt(layout.getChildCount() - 1);
        click(er, R.id.eraseButton);
        // Erases along y = 360 from x 100 to 620, so (360, 360) becomes transparent.
        stroke(hover, 100, 620);
        assertEquals(0, Color.alpha(draw(hover).getPixel(360, 360)));
        click(er, R.id.unerase_sub_button);
        // Restores only x 100 to 300 on the same row, so (250, 360) is white again while (360,
        // 360) stays erased.
        stroke(hover, 100, 300);
        assertEquals(Color.WHITE, draw(hover).getPixel(250, 360) | 0x0f0f0f);
        assertEquals(0, Color.alpha(draw(hover).getPixel(360, 360)));
        click(er, R.id.lay_magic_ic);
        // A magic tap at (50, 150) clears the background colour around that point.
        trace(hover, 50, 150);
        assertEquals(0, Color.alpha(draw(hover).getPixel(50, 150)));
        // Counts opaque pixels in the band y 90 to 630 so that raising the magic threshold to 30
        // can be shown to clear more.
        int left = opaque(draw(hover), 0, 90, 720, 630);
        slide(er.findViewById(R.id.magic_seekbar), 30);
        assertTrue(opaque(draw(hover), 0, 90, 720, 630) < left);
        click(er, R.id.magic_restore_button);
        // Magic restore brings back both the magic-erased pixel and (600, 360), which the first
        // stroke erased.
        assertEquals(255, Color.alpha(draw(hover).getPixel(50, 150)));
        assertEquals(255, Color.alpha(draw(hover).getPixel(600, 360)));
        click(er, R.id.undoButton);
        // Undo reverts the restore, so (600, 360) is erased again, and redo reapplies it.
        assertEquals(0, Color.alpha(draw(hover).getPixel(600, 360)));
        click(er, R.id.redoButton);
        assertEquals(255, Color.alpha(draw(hover).getPixel(600, 360)));
        click(er, R.id.positionButton);
        assertEquals(Color.WHITE, draw(hover).getPixel(350, 300) | 0x0f0f0f);
        // In position mode a 200 px drag moves the image, so the white pixel at (350, 300) no
        // longer lies under the figure.
        drag(hover, 300, 300, 200, 0);
        assertNotEquals(Color.WHITE, draw(hover).getPixel(350, 300) | 0x0f0f0f);
        int shown = opaque(draw(hover), 0, 0, 720, 720);
        pinch(hover, 200, 100);
        // A pinch that halves the finger distance zooms out, leaving fewer than half the opaque
        // pixels on screen.
        assertTrue(opaque(draw(hover), 0, 0, 720, 720) < shown / 2);
        click(er, R.id.llSave);
        assertEquals(Activity.RESULT_OK, shadowOf(er).getResultCode());
        shadowOf(ed).receiveResult(adjust.intent, Activity.RESULT_OK, shadowOf(er).getResultIntent());
        Bitmap cur = Sticker_EditorActivity.CurrentBitmap;
        // The saved bitmap keeps its full 720 width in image coordinates, unaffected by the move
        // and zoom. Its rows sit 90 above the view rows used for the strokes, so the erased y 360
        // row is checked at 270.
        assertEquals(720, cur.getWidth());
        assertEquals(0, Color.alpha(cur.getPixel(360, 270)));
        assertEquals(Color.WHITE, cur.getPixel(250, 270) | 0x0f0f0f);
        assertEquals(255, Color.alpha(cur.getPixel(50, 60)));
    }

    // Text: add (empty refused), edit, colour, font (a downloaded one listed after the bundled), outline colour and width, align, bold/italic/underline.
    @Test
    public void text() {
        // A downloaded artwork set with one font, "Remote.ttf", is installed before opening so the
        // font list includes it.
        Sticker_AllStickerArtwork artwork = new Sticker_AllStickerArtwork();
        artwork.getFonts().add("Remote.ttf");
        Sticker_Constants.allStickerArrayList = new ArrayList<>(List.of(artwork));
        open(POSTER);
        click(ed, R.id.IVTextSticker);
        // Blank text is refused with a toast and adds no box.
        addText(" ");
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        addText("Hi");
        // Child 1 of mainFrame is the first added box; inside the box, child 2 is the TextView
        // that renders the text.
        Sticker_AutofitTextRel box = (Sticker_AutofitTextRel) frame().getChildAt(1);
        TextView tv = (TextView) box.getChildAt(2);
        assertEquals("Hi", box.getText());
        click(ed, R.id.IVEdit);
        assertEquals("Hi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etPackName)).getText().toString());
        // Confirming while editing rewrites the existing box rather than adding one, and the
        // newline is shown as a space.
        addText("Yo\nthere");
        assertEquals(2, frame().getChildCount());
        assertEquals("Yo there", box.getText());
        click(ed, R.id.TextColor);
        swatch(ed.findViewById(R.id.textColor), 2);
        // Swatch 2 of the text colour slider is 0xFFE53935.
        assertEquals(0xFFE53935, tv.getCurrentTextColor());
        click(ed, R.id.IVFontFamily);
        RecyclerView fonts = ed.findViewById(R.id.RVTextFont);
        // The downloaded font is listed as the sixth row, after the bundled ones, with its
        // extension dropped.
        assertEquals("Remote", ((TextView) fonts.getChildAt(5).findViewById(R.id.grid_text)).getText().toString());
        fonts.getChildAt(1).findViewById(R.id.grid_text).performClick();
        assertEquals("DejaVuSerif.ttf", box.getFontName());
        click(ed, R.id.IVTextStickerBoarder);
        swatch(ed.findViewById(R.id.TextStickerBoarderColor), 1);
        slide(ed.findViewById(R.id.SBBoarderSize), 10);
        // Swatch 1 of the border slider is black, and sliding to 10 sets a border size of about
        // 10.
        assertEquals(Integer.valueOf(Color.BLACK), box.getTextInfo().getBORDERCOLOR());
        assertEquals(10f, box.getTextInfo().getBORDERSIZE(), 0.5f);
        click(ed, R.id.IVAlign);
        click(ed, R.id.IVAlignLeft);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, tv.getGravity());
        click(ed, R.id.IVAlignRight);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, tv.getGravity());
        click(ed, R.id.IVBold);
        click(ed, R.id.IVItalic);
        // Bold and italic combine rather than replace one another.
        assertEquals(Typeface.BOLD_ITALIC, tv.getTypeface().getStyle());
        click(ed, R.id.IVUnderline);
        // Exactly one underline span covers the eight characters of "Yo there".
        assertEquals(1, ((Spanned) tv.getText()).getSpans(0, 8, UnderlineSpan.class).length);
    }

    // Edit opens the selected text under a newer emoji; after a cancelled edit the next text is added.
    @Test
    public void editTextUnderEmoji() {
        open(POSTER);
        click(ed, R.id.IVTextSticker);
        addText("Hi");
        // The emoji is added after the text, so it is newer; IVEdit still opens the selected text
        // box, with "Hi".
        addEmoji();
        click(ed, R.id.IVEdit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((TextView) d.findViewById(R.id.etPackName)).getText().toString());
        d.findViewById(R.id.btnCancelPack).performClick();
        click(ed, R.id.IVTextSticker);
        addText("Yo");
        // After the cancelled edit, "Yo" goes into a new box (photo, Hi, emoji, Yo), and "Hi" is
        // left unchanged.
        assertEquals(4, frame().getChildCount());
        assertEquals("Hi", ((Sticker_AutofitTextRel) frame().getChildAt(1)).getText());
    }

    // Emoji and text boxes: add, select, move, scale, rotate, scale turned, delete.
    @Test
    public void stickerBoxes() {
        open(POSTER);
        click(ed, R.id.IVTextSticker);
        addText("Hi");
        addEmoji();
        Sticker_AutofitTextRel text = (Sticker_AutofitTextRel) frame().getChildAt(1);
        Sticker_ResizableStickerView emoji = (Sticker_ResizableStickerView) frame().getChildAt(2);
        // A newly added emoji shows its border as the selected box.
        assertTrue(emoji.getBorderVisbilty());
        for (ViewGroup box : new ViewGroup[] {emoji, text}) {
            float x = box.getX();
            // Each box is dragged by its centre 50 px to the right and must follow within one
            // pixel.
            drag(box, box.getWidth() / 2f, box.getHeight() / 2f, 50, 0);
            assertEquals(x + 50, box.getX(), 1);
            // Selecting the emoji clears the text box's border.
            if (box == emoji) assertFalse(text.getBorderVisibility());
            // The last three children of each box are its scale, rotate and delete handles,
            // counted from the end.
            int n = box.getChildCount(), width = box.getWidth();
            handle(box.getChildAt(n - 1), box, 100, 100, 150, 150);
            assertTrue(box.getWidth() > width);
            // The rotate handle moves from 135° to 45° around the box centre (offset (-100, 100)
            // to (100, 100)), so the box turns by -90°.
            handle(box.getChildAt(n - 2), box, -100, 100, 100, 100);
            assertEquals(-90, box.getRotation(), 1);
            if (box == text) {
                // Turned a quarter, the text box grows in height when its scale handle is dragged sideways.
                int height = box.getHeight();
                handle(box.getChildAt(n - 1), box, 0, 0, 50, 0);
                // Turned a quarter, a 50 px sideways drag of the scale handle adds about 100 px of
                // height, within 3.
                assertEquals(height + 100, box.getHeight(), 3);
            }
            box.getChildAt(n - 3).performClick();
            // Deletion does not detach the box at once. The loop idles and redraws the frame up to
            // 20 times at 100 ms; if the box never leaves, assertNull fails.
            for (int i = 0; i < 20 && box.getParent() != null; i++) {
                idle(100);
                draw(frame());
            }
            assertNull(box.getParent());
        }
    }

    // In an edited sticker the photo is pinched and moved, and saving replaces that sticker.
    @Test
    public void movePhotoAndSaveEdit() {
        open(POSTER);
        pack();
        click(ed, R.id.iv_save);
        // The first save's file name is kept to show that the edit's save writes a new file.
        String old = packs().get(0).getStickers().get(0).getImageFileName();
        edit(0);
        View photo = ed.findViewById(R.id.ivFrontPhoto);
        pinch(photo, 200, 100);
        drag(photo, 360, 360, 150, 0);
        // The pinch halves the finger distance, so the scale becomes 0.5; the 150 px drag sets the
        // translation.
        assertEquals(0.5f, photo.getScaleX(), 0.01f);
        assertEquals(150, photo.getTranslationX(), 1);
        click(ed, R.id.iv_save);
        Sticker_StickerPack p = packs().get(0);
        // Saving an edit replaces the sticker at EXISTING_STICKER_POSITION: there is still one
        // sticker, under a new file name, while the tray image keeps the old name.
        assertEquals(1, p.getStickers().size());
        assertNotEquals(old, p.getStickers().get(0).getImageFileName());
        assertEquals(old, p.getTrayImageFile());
        Bitmap webp = saved(0);
        // The shrunken, shifted photo leaves x 100 transparent in the 512 px output, while the
        // figure shows at x 362.
        assertEquals(0, Color.alpha(webp.getPixel(100, 256)));
        assertEquals(Color.WHITE, webp.getPixel(362, 256) | 0x0f0f0f);
    }

    // The saved WebP shows the cut-out, a text and an emoji, and is stored in the pack.
    @Test
    public void saveNewSticker() {
        open(POSTER);
        pack();
        click(ed, R.id.IVAuto);
        cutOut();
        click(ed, R.id.IVTextSticker);
        addText("Hi");
        // The text box is moved down-left and the emoji up-right so that each lands in a separate
        // region of the output checked below.
        drag(frame().getChildAt(1), 200, 200, -160, 160);
        addEmoji();
        drag(frame().getChildAt(2), 140, 140, 200, -200);
        while (ed.findViewById(R.id.iv_save).getVisibility() != View.VISIBLE) click(ed, R.id.IV_done);
        click(ed, R.id.iv_save);
        assertTrue(ed.isFinishing());
        Sticker_StickerPack p = packs().get(0);
        assertEquals(1, p.getStickers().size());
        // The first sticker saved into a pack also becomes its tray image.
        assertEquals(p.getStickers().get(0).getImageFileName(), p.getTrayImageFile());
        Bitmap webp = saved(0);
        assertEquals(512, webp.getWidth());
        assertEquals(0, Color.alpha(webp.getPixel(8, 8)));
        assertEquals(Color.WHITE, webp.getPixel(256, 256) | 0x0f0f0f);
        // More than 100 opaque pixels in each region show that the text and the emoji were drawn
        // into the WebP.
        assertTrue(opaque(webp, 30, 380, 260, 490) > 100);
        assertTrue(opaque(webp, 365, 40, 475, 135) > 100);
    }

    /**
     * Child 0 is the photo's container; text and emoji boxes follow in the order they were added.
     */
    private ViewGroup frame() {
        return ed.findViewById(R.id.mainFrame);
    }

    private String title() {
        return ((TextView) ed.findViewById(R.id.TVTitle)).getText().toString();
    }

    /**
     * The last child of crop_it is the live crop view; rotating or picking a photo replaces it.
     */
    private static Sticker_FreeCropView cropView(Activity fc) {
        ViewGroup area = fc.findViewById(R.id.crop_it);
        return (Sticker_FreeCropView) area.getChildAt(area.getChildCount() - 1);
    }

    /**
     * Sends ACTION_DOWN at the first point, ACTION_MOVE at each later pair and ACTION_UP at the
     * last; xy needs an even length of at least 2, and a single point gives only down and up.
     */
    private static void trace(View v, float... xy) {
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        idle(50);
    }

    /**
     * Pointer 0 stays at x 100 and pointer 1 starts at 100 + from, then moves to 100 + to, so the
     * finger spacing goes from `from` to `to`. pinch(v, 200, 100) halves it, which the photo reads
     * as a 0.5 scale. The first MOVE repeats the start and sets the baseline.
     */
    private static void pinch(View v, float from, float to) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = 100;
        float[] second = {from, from, to};
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            pc[1].x = 100 + second[i];
            MotionEvent e = MotionEvent.obtain(0, 0, actions[i], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(50);
    }

    /**
     * Points are offsets from the box's on-screen centre, but the events go straight to the handle
     * view, so the handle's own touch code interprets those coordinates.
     */
    private static void handle(View h, View box, float x0, float y0, float x1, float y1) {
        android.graphics.Rect r = new android.graphics.Rect();
        box.getGlobalVisibleRect(r);
        touch(h, MotionEvent.ACTION_DOWN, r.exactCenterX() + x0, r.exactCenterY() + y0);
        touch(h, MotionEvent.ACTION_MOVE, r.exactCenterX() + x1, r.exactCenterY() + y1);
        touch(h, MotionEvent.ACTION_UP, r.exactCenterX() + x1, r.exactCenterY() + y1);
        idle(50);
    }

    /**
     * Treats the slider as 20 equal cells and taps the centre of cell i: on a 400 px slider, i = 2
     * taps x = 400 × 2.5 / 20 = 50.
     */
    private static void swatch(View slider, int i) {
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * (i + 0.5f) / 20, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * (i + 0.5f) / 20, slider.getHeight() / 2f);
    }

    private static void stroke(View v, float x0, float x1) {
        trace(v, x0, 360, (x0 + x1) / 2, 360, x1, 360);
    }

    /**
     * The 50 ms idle lets work the click posted to the main looper run before the next assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(50);
    }

    // Glide clears the view before it sets the cut-out, so the poster's figure must show again too.
    private void cutOut() {
        // The cut-out is posted, so the looper runs first and the polling then lasts up to 5000
        // ms.
        idle(100);
        AppHost.until(() -> {
            Bitmap shown = draw(ed.findViewById(R.id.ivFrontPhoto));
            return Color.alpha(shown.getPixel(360, 120)) == 0 && Color.alpha(shown.getPixel(234, 360)) == 255;
        }, 5000);
    }

    /**
     * Uses the newest dialog, which is the add-text or edit-text dialog the last click opened.
     */
    private void addText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etPackName)).setText(text);
        d.findViewById(R.id.btnCreatePAck).performClick();
        idle(50);
    }

    /**
     * Opens the emoji panel and adds the first emoji in the list.
     */
    private void addEmoji() {
        click(ed, R.id.IVEmojiSticker);
        RecyclerView rv = ed.findViewById(R.id.RVEmojiSticker);
        rv.getChildAt(0).performClick();
        idle(50);
    }

    /**
     * Needs ed from open(). Stores the default pack list as JSON under ALL_PACK_DATA with
     * PACK_POSITION set to the last index, then sets the static pack list from a fresh parse so
     * the editor's save finds the pack.
     */
    private void pack() {
        List<Sticker_StickerPack> list = ed.Sticker_getDefaultData("Mine", "Me", "contents.json");
        PreferenceManager.getDefaultSharedPreferences(ed).edit().putString("ALL_PACK_DATA", new Gson().toJson(list))
                .putInt("PACK_POSITION", list.size() - 1).commit();
        Sticker_BaseActivity.stickerPackArrayList = packs();
    }

    /**
     * Parses preferences anew on each call, so it sees the latest save; Gson returns null for the
     * empty default, and the callers' get(0) then throws.
     */
    private ArrayList<Sticker_StickerPack> packs() {
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("ALL_PACK_DATA", ""), new TypeToken<ArrayList<Sticker_StickerPack>>() { }.getType());
    }

    /**
     * Only the first pack is read; position picks the sticker within it, and the stored URI string
     * is turned back into a file path.
     */
    private Bitmap saved(int position) {
        return BitmapFactory.decodeFile(Uri.parse(packs().get(0).getStickers().get(position).getImageFileName()).getPath());
    }

    /**
     * Puts the sticker's position, bitmap and file where the editor's edit mode (sticker extra 2)
     * reads them before opening.
     */
    private void edit(int position) {
        File file = new File(Sticker_Constant.Sticker_uriToPath(packs().get(0).getStickers().get(position).getImageFileName()));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("EXISTING_STICKER_POSITION", position).commit();
        Sticker_Constants.sticker = Sticker_Constant.Sticker_getBitmap(file.getPath());
        Sticker_Constants.stickerpath = file;
        open(new Intent().putExtra("sticker", 2));
    }

    /**
     * Extra sticker 1 opens the editor on a new photo given by filepath.
     */
    private void open(String photo) {
        open(new Intent().putExtra("sticker", 1).putExtra("filepath", photo));
    }

    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), Sticker_EditorActivity.class);
        // setup() takes the activity through create, start and resume; the wait then covers the
        // photo, which loads asynchronously.
        ctl = Robolectric.buildActivity(Sticker_EditorActivity.class, intent).setup();
        ed = ctl.get();
        AppHost.until(() -> ((ImageView) ed.findViewById(R.id.ivFrontPhoto)).getDrawable() != null, 5000);
        idle(50);
    }

    private static void assertPoster(Bitmap view) {
        // Checks the poster's white centre and navy top; the hex of the navy pixel is the failure
        // message.
        assertEquals(Color.WHITE, view.getPixel(360, 360) | 0x0f0f0f);
        int navy = view.getPixel(360, 120);
        assertTrue(Integer.toHexString(navy), Color.blue(navy) > 100 && Color.red(navy) < 40);
    }

    /**
     * Counts pixels with alpha above 200 in the half-open box [l, r) × [t, bottom).
     */
    private static int opaque(Bitmap b, int l, int t, int r, int bottom) {
        int n = 0;
        for (int x = l; x < r; x++) for (int y = t; y < bottom; y++) if (Color.alpha(b.getPixel(x, y)) > 200) n++;
        return n;
    }

    private static void slide(SeekBar bar, int progress) {
        // Maps progress to x inside the padded track: width 400, 20 px padding each side, max 100
        // and progress 30 give 20 + 360 × 0.3 = 128.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        idle(50);
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // The MOVE at the start point before the real move lets views that track the previous move
        // see the full dx, dy step.
        touch(v, MotionEvent.ACTION_MOVE, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(50);
    }

    private static void touch(View v, int action, float x, float y) {
        // A single-pointer event with time 0; recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Bitmap draw(View v) {
        // The bitmap matches the view's size, so a view not yet laid out (zero size) makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable bg = v.getBackground();
        // The background is removed while drawing so only the view's content reaches the bitmap;
        // it is put back afterwards.
        v.setBackground(null);
        v.draw(new Canvas(b));
        v.setBackground(bg);
        return b;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

/*
 * Robolectric tests of the sticker editing screens: trimming transparent edges, the freehand cut
 * and its buttons, how the photo is fitted to the crop area, and what the screens do when their
 * handed-over bitmaps are gone. Each test boots the host and hands the poster image to the crop
 * screen through Sticker_Constant, as the app does before opening it; trace then feeds a polygon
 * to the top view of the crop area as touch events.
 */
package com.ixvofen.stickermaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.ixvofen.stickermaker.activity.Sticker_BaseActivity;
import com.ixvofen.stickermaker.editor.utils.Sticker_Constants;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EditorActivity;
import com.ixvofen.stickermaker.sticker.activity.Sticker_EraserActivity;
import com.ixvofen.stickermaker.stickerEditor.activity.Sticker_FreeCropActivity;
import com.ixvofen.stickermaker.utils.Sticker_Constant;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorRulesTest {
    /**
     * The media folder sits under the stubs.dir property, "stubs" when unset.
     */
    private static final File POSTER = new File(System.getProperty("stubs.dir", "stubs"), "media/Downloads/poster.jpg");
    private Activity fc;

    @Before
    public void setUp() {
        AppHost.boot();
        Sticker_Constant.cropBitmap = Sticker_Constant.Sticker_getBitmap(POSTER.getPath());
        Sticker_Constant.cropBitmapPath = POSTER;
    }

    // Sticker_trim keeps the last non-transparent column and row; 1-pixel-wide and empty images.
    @Test
    public void trimKeepsLastColumnAndRow() {
        // A 10x10 fully transparent bitmap with two opaque pixels, at (2,3) and (6,8).
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        b.setPixel(2, 3, Color.RED);
        b.setPixel(6, 8, Color.BLUE);
        Bitmap t = Sticker_BaseActivity.Sticker_trim(b);
        // Width is 6 - 2 + 1 = 5 and height 8 - 3 + 1 = 6, so both edge pixels survive.
        assertEquals(5, t.getWidth());
        assertEquals(6, t.getHeight());
        assertEquals(Color.RED, t.getPixel(0, 0));
        // Blue moves from (6,8) to (6-2, 8-3) = (4,5).
        assertEquals(Color.BLUE, t.getPixel(4, 5));
        // A 1x5 column with one opaque pixel trims to 1x1.
        Bitmap line = Bitmap.createBitmap(1, 5, Bitmap.Config.ARGB_8888);
        line.setPixel(0, 2, Color.RED);
        t = Sticker_BaseActivity.Sticker_trim(line);
        assertEquals(1, t.getWidth());
        assertEquals(1, t.getHeight());
        // A fully transparent bitmap comes back at its own size, 4x3.
        t = Sticker_BaseActivity.Sticker_trim(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals(4, t.getWidth());
        assertEquals(3, t.getHeight());
    }

    // The freehand cut starts at the first traced point, with no wedge to the top-left corner.
    @Test
    public void cutStartsAtFirstPoint() {
        openFreeCrop();
        // Traces the rectangle from (200,200) to (400,350).
        trace(200, 200, 400, 200, 400, 350, 200, 350);
        Bitmap cut = Sticker_EditorActivity.CurrentBitmap;
        // (300,275) lies inside the traced rectangle and must be opaque; (60,80) lies between the
        // top-left corner and the first point and must stay transparent.
        assertEquals(255, Color.alpha(cut.getPixel(300, 275)));
        assertEquals(0, Color.alpha(cut.getPixel(60, 80)));
    }

    // btnRotate and btnChangeBackground answer taps: the cut comes from the turned image; the picker opens.
    @Test
    public void rotateAndChangeImageAnswerTaps() {
        openFreeCrop();
        ViewGroup area = fc.findViewById(R.id.crop_it);
        // The crop area's size before turning.
        int w = area.getLayoutParams().width, h = area.getLayoutParams().height;
        fc.findViewById(R.id.btnRotate).performClick();
        idle();
        trace(20, 20, 280, 20, 280, 380, 20, 380);
        Bitmap cut = Sticker_EditorActivity.CurrentBitmap;
        // After the turn the cut's width equals the old height and its height the old width.
        assertEquals(h, cut.getWidth());
        assertEquals(w, cut.getHeight());
        fc.findViewById(R.id.btnChangeBackground).performClick();
        // The picker is the latest dialog, recognised by its btnAddFromCategory button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnAddFromCategory));
    }

    // A photo a little narrower than the crop area (718 px here) is not grown past it.
    @Test
    public void fitStaysInsideCropArea() {
        // A 680x400 photo, narrower than the crop area.
        Sticker_Constant.cropBitmap = Bitmap.createBitmap(680, 400, Bitmap.Config.ARGB_8888);
        openFreeCrop();
        // The crop area takes the photo's own 680 px width instead of being scaled up.
        assertEquals(680, ((ViewGroup) fc.findViewById(R.id.crop_it)).getLayoutParams().width);
    }

    // Recreated after a process restart, the screens the editor hands bitmaps to close instead of crashing.
    @Test
    public void screensWithoutHandedOverBitmapsClose() {
        // Clearing all three handed-over statics mimics a fresh process.
        Sticker_EditorActivity.OriginalBitmap = null;
        Sticker_Constant.cropBitmap = null;
        Sticker_Constants.sticker = null;
        Intent edit = new Intent().putExtra("sticker", 2);
        for (Class<? extends Activity> c : List.of(Sticker_EraserActivity.class, Sticker_FreeCropActivity.class, Sticker_EditorActivity.class)) {
            // setup with a Bundle recreates each screen as from saved state; with nothing handed
            // over, each must be finishing.
            assertTrue(Robolectric.buildActivity(c, edit).setup(new Bundle()).get().isFinishing());
        }
    }

    private void openFreeCrop() {
        fc = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Sticker_FreeCropActivity.class));
        ViewGroup area = fc.findViewById(R.id.crop_it);
        // Waits up to 5 seconds for the crop area to get its first child, which trace draws on.
        AppHost.until(() -> area.getChildCount() > 0, 5000);
        idle();
    }

    private void trace(float... xy) {
        ViewGroup area = fc.findViewById(R.id.crop_it);
        // Touches go to the last child, the one on top.
        View v = area.getChildAt(area.getChildCount() - 1);
        int last = xy.length - 2;
        // The loop runs one step past the last pair: i = 0 is DOWN, the middle pairs are MOVE, and
        // the extra step is UP at the last point; for 8 values, i = 8 sends UP at (xy[6], xy[7]).
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, 0, action, xy[Math.min(i, last)], xy[Math.min(i, last) + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static void idle() {
        // Advances the looper clock by 50 ms, so posts delayed up to that long also run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

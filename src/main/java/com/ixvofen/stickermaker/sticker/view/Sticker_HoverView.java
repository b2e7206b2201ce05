package com.ixvofen.stickermaker.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.ixvofen.stickermaker.sticker.activity.Sticker_EraserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Canvas of the eraser screen. It shows the bitmap being edited, centred in the view, and changes
 * it by touch: erase or restore along the finger, magic-wand erase or restore of one colour, or
 * move and zoom. Every change can be undone and redone.
 */
public class Sticker_HoverView extends View {
    public static final int ERASE_MODE = 0, UNERASE_MODE = 1, MAGIC_MODE = 2, MAGIC_MODE_RESTORE = 3, MOVING_MODE = 4;
    /**
     * The mode last chosen on the eraser screen; a new view starts in it.
     */
    public static int lastmode = MAGIC_MODE;
    private static final int UNDO_LIMIT = 10;

    private final Bitmap original;
    private Bitmap current;
    private Canvas bitmapCanvas;
    private final Matrix matrix = new Matrix();
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = lastmode;
    private int eraseOffset, magicThreshold;
    private final ArrayList<Bitmap> undoList = new ArrayList<>(), redoList = new ArrayList<>();
    /**
     * The bitmap before the last wand tap and the colour picked there, so the wand can be
     * re-applied at another threshold. Cleared by any other change.
     */
    private Bitmap magicBase = null;
    private int magicColor;
    private float lastX, lastY, lastDistance;
    private int lastCount = 0;

    /**
     * original is the source for restoring; current is the image being edited. Both are
     * bmWidth x bmHeight and are shown centred in a viewWidth x viewHeight view.
     */
    public Sticker_HoverView(Context context, Bitmap original, int bmWidth, int bmHeight, int viewWidth, int viewHeight, Bitmap current) {
        super(context);
        this.original = original;
        setCurrent(current.copy(Bitmap.Config.ARGB_8888, true));
        // A photo decoded from a JPEG is marked opaque; erased pixels must stay transparent.
        this.current.setHasAlpha(true);
        matrix.setTranslate((viewWidth - bmWidth) / 2f, (viewHeight - bmHeight) / 2f);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
    }

    private void setCurrent(Bitmap bitmap) {
        current = bitmap;
        bitmapCanvas = new Canvas(bitmap);
        invalidate();
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    /**
     * Brush size: the width of the erase and restore strokes, in screen pixels.
     */
    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    /**
     * 0..100 %: how far each colour channel may be from the picked colour.
     */
    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(current, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MOVING_MODE) {
            move(event);
            return true;
        }
        // Touch point in bitmap pixels.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
                    pickColor((int) point[0], (int) point[1]);
                    break;
                }
                pushUndo();
                if (mode == ERASE_MODE) {
                    brush.setShader(null);
                    brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    brush.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                }
                brush.setStrokeWidth(Math.max(1, eraseOffset / matrix.mapRadius(1)));
                bitmapCanvas.drawPoint(point[0], point[1], brush);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ERASE_MODE || mode == UNERASE_MODE) {
                    bitmapCanvas.drawLine(lastX, lastY, point[0], point[1], brush);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ERASE_MODE || mode == UNERASE_MODE) {
                    changed();
                }
                break;
            default:
                break;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    /**
     * One finger pans, two fingers also zoom about the first finger. When the number of fingers
     * changes, the next move only takes new reference points.
     */
    private void move(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            lastCount = 0;
            return;
        }
        int count = event.getPointerCount();
        float distance = count > 1 ? (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) : 0;
        if (count == lastCount) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            if (count > 1 && lastDistance > 0) {
                matrix.postScale(distance / lastDistance, distance / lastDistance, event.getX(), event.getY());
            }
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        lastDistance = distance;
        lastCount = count;
    }

    /**
     * Picks the original's colour at the touched pixel and applies the wand from there.
     */
    private void pickColor(int x, int y) {
        if (x < 0 || y < 0 || x >= current.getWidth() || y >= current.getHeight()) {
            return;
        }
        pushUndo();
        magicBase = undoList.get(undoList.size() - 1);
        magicColor = original.getPixel(x, y);
        applyMagic(mode == MAGIC_MODE_RESTORE);
    }

    /**
     * Re-applies the last wand tap at the current threshold: erases, or restores in
     * MAGIC_MODE_RESTORE.
     */
    public void magicEraseBitmap() {
        applyMagic(mode == MAGIC_MODE_RESTORE);
    }

    /**
     * Re-applies the last wand tap at the current threshold, restoring.
     */
    public void magicRestoreBitmap() {
        applyMagic(true);
    }

    /**
     * Starting from the bitmap before the tap, every pixel whose original colour is within the
     * threshold of the picked colour is cleared, or copied back from the original.
     */
    private void applyMagic(boolean restore) {
        if (magicBase == null) {
            return;
        }
        int width = current.getWidth(), height = current.getHeight();
        int[] pixels = new int[width * height], source = new int[width * height];
        magicBase.getPixels(pixels, 0, width, 0, 0, width, height);
        original.getPixels(source, 0, width, 0, 0, width, height);
        int limit = magicThreshold * 255 / 100;
        for (int i = 0; i < pixels.length; i++) {
            if (Math.abs(Color.red(source[i]) - Color.red(magicColor)) <= limit
                    && Math.abs(Color.green(source[i]) - Color.green(magicColor)) <= limit
                    && Math.abs(Color.blue(source[i]) - Color.blue(magicColor)) <= limit) {
                pixels[i] = restore ? source[i] : Color.TRANSPARENT;
            }
        }
        current.setPixels(pixels, 0, width, 0, 0, width, height);
        changed();
    }

    /**
     * Keeps a copy of the bitmap before a change; the oldest goes past the limit.
     */
    private void pushUndo() {
        undoList.add(current.copy(Bitmap.Config.ARGB_8888, true));
        if (undoList.size() > UNDO_LIMIT) {
            undoList.remove(0);
        }
        redoList.clear();
        magicBase = null;
    }

    private void changed() {
        invalidate();
        ((Sticker_EraserActivity) getContext()).updateUndoButton();
        ((Sticker_EraserActivity) getContext()).updateRedoButton();
    }

    public void undo() {
        if (!undoList.isEmpty()) {
            redoList.add(current);
            setCurrent(undoList.remove(undoList.size() - 1));
            magicBase = null;
        }
    }

    public void redo() {
        if (!redoList.isEmpty()) {
            undoList.add(current);
            setCurrent(redoList.remove(redoList.size() - 1));
            magicBase = null;
        }
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    /**
     * Writes the edited bitmap as a PNG, keeping its transparency, into the cache dir and returns
     * its absolute path.
     */
    public String save() {
        File file = new File(getContext().getCacheDir(), "eraser_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            current.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}

package com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop window view of the crop screen: it draws the image fitted in the view, dims it outside the
 * crop rectangle, and lets the finger move the rectangle (drag inside) or resize it (drag near a
 * corner), within the image and, when fixed, at the aspect ratio.
 */
public class Sticker_CropImageView extends View {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Bitmap bitmap;
    private final float paddingRatio, aspectRatio;
    private final boolean fixAspectRatio;
    private final Guidelines guidelines;
    private final RectF image = new RectF(), window = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), dimPaint = new Paint();
    private final float touchRadius, minSize;
    /**
     * The corner being dragged (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), 4 for a
     * move, -1 for none.
     */
    private int corner = -1;
    private float lastX, lastY;

    /**
     * aspectRatio is width / height, used only when fixAspectRatio is set.
     */
    public Sticker_CropImageView(Context context, Bitmap bitmap, float paddingRatio, boolean fixAspectRatio, float aspectRatio, Guidelines guidelines) {
        super(context);
        this.bitmap = bitmap;
        this.paddingRatio = paddingRatio;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatio = aspectRatio;
        this.guidelines = guidelines;
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        dimPaint.setColor(0x99000000);
    }

    /**
     * Fits the image in the view and places the window inside it, inset by the padding ratio and
     * centred at the aspect ratio when fixed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        float ww = iw * (1 - 2 * paddingRatio), wh = ih * (1 - 2 * paddingRatio);
        if (fixAspectRatio) {
            if (ww / wh > aspectRatio) {
                ww = wh * aspectRatio;
            } else {
                wh = ww / aspectRatio;
            }
        }
        window.set(image.centerX() - ww / 2, image.centerY() - wh / 2, image.centerX() + ww / 2, image.centerY() + wh / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, image, null);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(window, linePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && corner != -1)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, linePaint);
                canvas.drawLine(window.left, y, window.right, y, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.left, window.bottom}, {window.right, window.bottom}};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                        corner = i;
                    }
                }
                if (corner == -1 && window.contains(x, y)) {
                    corner = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner == 4) {
                    float dx = Math.max(image.left - window.left, Math.min(image.right - window.right, x - lastX));
                    float dy = Math.max(image.top - window.top, Math.min(image.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                } else if (corner != -1) {
                    resize(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                corner = -1;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * The corner opposite the dragged one stays put; the new size is clamped to the image and,
     * when fixed, shrunk to the aspect ratio.
     */
    private void resize(float x, float y) {
        float sx = corner % 2 == 0 ? -1 : 1, sy = corner < 2 ? -1 : 1;
        float ax = sx < 0 ? window.right : window.left, ay = sy < 0 ? window.bottom : window.top;
        float w = Math.min(Math.max(minSize, (x - ax) * sx), sx < 0 ? ax - image.left : image.right - ax);
        float h = Math.min(Math.max(minSize, (y - ay) * sy), sy < 0 ? ay - image.top : image.bottom - ay);
        if (fixAspectRatio) {
            if (w / h > aspectRatio) {
                w = h * aspectRatio;
            } else {
                h = w / aspectRatio;
            }
        }
        window.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }

    /**
     * The part of the original bitmap under the window, at the bitmap's full resolution.
     */
    public Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((window.left - image.left) * scale));
        int top = Math.max(0, Math.round((window.top - image.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(window.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(window.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}

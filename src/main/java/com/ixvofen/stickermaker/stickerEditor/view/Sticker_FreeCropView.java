package com.ixvofen.stickermaker.stickerEditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ixvofen.stickermaker.callback.TouchCallBackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand crop view: it shows the bitmap at its own size and the outline the finger traces over
 * it. When the finger lifts after tracing, the callback fires once.
 */
public class Sticker_FreeCropView extends View {
    /**
     * The traced points, in pixels of the bitmap.
     */
    public List<Point> points = new ArrayList<>();
    private final Bitmap bitmap;
    private final TouchCallBackInterface callBackInterface;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean done = false;

    public Sticker_FreeCropView(Context context, Bitmap bitmap, TouchCallBackInterface callBackInterface) {
        super(context);
        this.bitmap = bitmap;
        this.callBackInterface = callBackInterface;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
    }

    /**
     * true: the inside of the outline is kept.
     */
    public boolean Sticker_cropout() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    /**
     * A new touch starts a new outline; the callback fires on lift once at least three points
     * are traced, and later touches are ignored. A shorter trace is forgotten on lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (done) {
            return true;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                path.reset();
                path.moveTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                if (points.size() > 2) {
                    done = true;
                    path.close();
                    callBackInterface.callback();
                } else {
                    points.clear();
                    path.reset();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}

/*
 * Replacement for ColorSlider (com.github.naz013.colorslider), which no registry serves: a View
 * that draws its colours as equal swatches in a row, draws the selected one at full height and
 * the others inset, and selects the swatch under the finger on touch, telling the listener when
 * the selection changes. setSelection does not tell the listener. Layout attributes are not read.
 */
package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of colour swatches with one selected. */
public class ColorSlider extends View {
    private static final int DEFAULT_HEIGHT_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.rgb(255, 152, 0), Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(156, 39, 176), Color.MAGENTA};
    private int selection;
    private OnColorSelectedListener listener;

    public ColorSlider(Context context) {
        super(context);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float swatch = (getWidth() - getPaddingRight() - left) / colors.length;
        float inset = (bottom - top) / 4;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float x = left + i * swatch;
            if (i == selection) {
                canvas.drawRect(x, top, x + swatch, bottom, paint);
            } else {
                canvas.drawRect(x, top + inset, x + swatch, bottom - inset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int position = (int) ((event.getX() - getPaddingLeft()) * colors.length / width);
        position = Math.max(0, Math.min(colors.length - 1, position));
        if (position != selection) {
            selection = position;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(position, colors[position]);
            }
        }
        return true;
    }

    /** Told the position and colour of a swatch the user selects. */
    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }
}

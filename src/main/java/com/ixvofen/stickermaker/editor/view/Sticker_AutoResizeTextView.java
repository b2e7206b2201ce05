package com.ixvofen.stickermaker.editor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the text box. Its text size shrinks from the size set to the largest size that
 * fits the view, but not below the minimum, and it can draw an outline of its own colour and
 * width under the fill.
 */
public class Sticker_AutoResizeTextView extends AppCompatTextView {
    private float maxTextSize, minTextSize;
    private Integer strokeColor = null;
    private float strokeSize = 0;
    private boolean drawing = false;

    public Sticker_AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    /**
     * The size set here is the largest the fit may use; the size shown is then fitted to the view.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fitText();
    }

    /**
     * Smallest size in px that the fit may use.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        fitText();
    }

    /**
     * null means no outline.
     */
    public void setStrokeColor(Integer strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokesize(float strokeSize) {
        this.strokeSize = strokeSize;
        invalidate();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /**
     * Binary search for the largest size at which the text's height fits the view and no word is
     * wider than it. It does nothing until the view has a size.
     */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize, high = Math.max(minTextSize, maxTextSize);
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            paint.setTextSize(mid);
            if (fits(paint, width, height)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    private boolean fits(TextPaint paint, int width, int height) {
        for (String word : getText().toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }

    /**
     * Setting the colours inside onDraw would ask for another draw, so that is skipped while
     * drawing.
     */
    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    /**
     * Draws the text twice: the outline pass in the stroke colour, then the normal fill pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeColor == null || strokeSize <= 0) {
            super.onDraw(canvas);
            return;
        }
        drawing = true;
        ColorStateList fill = getTextColors();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeSize);
        setTextColor(strokeColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fill);
        super.onDraw(canvas);
        drawing = false;
    }
}

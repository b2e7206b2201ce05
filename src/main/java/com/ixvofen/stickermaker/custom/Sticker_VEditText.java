/*
 * An edit text whose font is chosen by an integer "typeface" XML attribute, which defaults to 0.
 * That number is passed to the application singleton's getTypeFace, and the result is applied.
 */
package com.ixvofen.stickermaker.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_MyApplication;

public class Sticker_VEditText extends androidx.appcompat.widget.AppCompatEditText {
    private int typefaceType;

    public Sticker_VEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Sticker_VTextView, 0, 0);
        try {
            typefaceType = a.getInteger(R.styleable.Sticker_VTextView_typeface, 0);
        } finally {
            // The TypedArray is recycled in finally so it is returned even if reading the
            // attribute throws.
            a.recycle();
        }
        // The lookup is skipped in the layout editor preview, so the application singleton is only
        // called when the app is running.
        if (!this.isInEditMode())
            setTypeface(Sticker_MyApplication.getInstance().getTypeFace(typefaceType));


    }
}

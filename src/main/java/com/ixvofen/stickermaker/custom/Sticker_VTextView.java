/*
 * A text view whose font does not come from XML. The constructor passes the nunito_semibold font
 * resource id to the application singleton's getTypeFace and applies the result, with no edit-mode
 * check.
 */
package com.ixvofen.stickermaker.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.Sticker_MyApplication;

public class Sticker_VTextView extends androidx.appcompat.widget.AppCompatTextView {

    private int typefaceType;

    public Sticker_VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.getTheme().obtainStyledAttributes(attrs, R.styleable.Sticker_VTextView, 0, 0).recycle();
        setTypeface(Sticker_MyApplication.getInstance().getTypeFace(R.font.nunito_semibold));


    }
}

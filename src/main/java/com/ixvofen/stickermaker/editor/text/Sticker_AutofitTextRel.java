/*
 * A draggable, resizable and rotatable text box for a sticker editor, built as a RelativeLayout.
 * init stacks its child views in order: a background image, a border image, the auto-resizing text
 * view, and then the delete, rotate and scale handles, which are drawn on top. Dragging the whole
 * box is handled by Sticker_MultiTouchListener, the rotate handle turns the box around its screen
 * centre, and the scale handle grows or shrinks it evenly on both sides. Style state (font,
 * colours, shadow, background, stroke) is kept in fields and also applied to the text view, so
 * getTextInfo can take a snapshot and setTextInfo can rebuild one. Touch events are forwarded to
 * an optional TouchEventListener, and the context must be an Activity because init reads the
 * display size through it.
 */
package com.ixvofen.stickermaker.editor.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.editor.utils.Sticker_Configure;
import com.ixvofen.stickermaker.editor.view.Sticker_AutoResizeTextView;

import java.io.File;

/**
 * Gets drag callbacks from Sticker_MultiTouchListener through TouchCallbackListener and passes
 * them on to the outer TouchEventListener.
 */
public class Sticker_AutofitTextRel extends RelativeLayout implements Sticker_MultiTouchListener.TouchCallbackListener{
    private static final String TAG = "AutofitTextRel";

    /**
     * Takes the return value of setDefaultTouchListener in init, so it is true while the drag
     * listener is attached.
     */
    public boolean isMultiTouchEnabled = true;
     private Context context;

    private Sticker_AutoResizeTextView text_iv;
    private ImageView scale_iv,border_iv,background_iv;
    private ImageView delete_iv, rotate_iv;
    private boolean isBold;
    private boolean isItalic;
    /**
     * A value of 0 means the next setCapitalFont call uppercases the text; a value of 1 means it
     * lowercases it.
     */
    private int capitalFlage;

    private Path textPath;
    private boolean isUnderLine;

    private boolean isBorderVisible = false;
    private int topMargin=0,leftMargin=0;
    /**
     * Holds "left,top" layout margins as text. The scale handle writes it on release and
     * setTextInfo parses it; the default "0,0" sends setTextInfo down its margin branch.
     */
    private String field_two="0,0";
    /**
     * boxWidth and boxHeight are the last committed box size in px. They size the tiled background
     * bitmap and are saved by getTextInfo.
     */
    private int boxWidth, boxHeight, iconSize;


    int height, width;
    /**
     * Scale gesture anchor, recorded on ACTION_DOWN: the raw touch point, the starting width and
     * height, and the starting left and top margins.
     */
    int basex, basey,margl,margt,basew,baseh;

    private TouchEventListener listener = null;

    private String fontName = "";
    /**
     * Screen width divided by screen height, using the display size read in init.
     */
    float ratio;

    /**
     * Each alpha field uses its own range: tAlpha is 0..100 (setTextAlpha divides by 100), bgAlpha
     * is 0..255 (setBgAlpha divides by 255), and shadowColorProgress is a 0..255 alpha passed to
     * setAlphaComponent.
     */
    private int tColor = 0xFF000000,tAlpha = 100,bgColor = 0,bgAlpha = 255,shadowColor = 0,shadowColorProgress = 255,shadowProg = 0;
    /**
     * The value "0" means no drawable background; any other value is a drawable resource name
     * resolved in setBgDrawable.
     */
    private String bgDrawable = "0";
    private String text = "";

    private float rotation;

    private String field_four="";
    private int field_one=0;
    private String field_three="";
    private float leftRightShadow = 0,topBottomShadow = 0;
    Animation scale, zoomInScale, zoomOutScale;

    private OnTouchListener scaleTouchListener = new ScaleTouchListener(),rotateTouchListener = new RotateTouchListener();
    private GestureDetector gd = null;

    double angle = 0.0;
    /**
     * Screen-space centre of the box, recorded when a rotate gesture starts.
     */
    float cX = 0.0F,cY = 0.0F;
    /**
     * Offset between the box rotation and the finger angle at touch down. Adding it on every move
     * keeps the box from jumping to the raw finger angle.
     */
    double dAngle = 0.0;

    /**
     * Reference layout size that getNewX and getNewY scale from.
     */
    int designHeight = 1794,designWidth = 1080;

    /**
     * tAngle is the finger angle at rotate-down; vAngle is the box rotation at that moment.
     */
    double tAngle=0.0 , vAngle=0.0;

    public Sticker_AutofitTextRel(Context context) {
        super(context);
        init(context);
    }

    public Sticker_AutofitTextRel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Sticker_AutofitTextRel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface TouchEventListener{
        void onTouchDown(View v);
        void onTouchUp(View v);
        void onTouchMove(View v);
        void onRotateDown(View v);
        void onRotateMove(View v);
        void onRotateUp(View v);
        void onScaleDown(View v);
        void onScaleMove(View v);
        void onScaleUp(View v);
        void onDelete();
        void onEdit(View v, Uri imageUri);
        void onDoubleTap();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public Sticker_AutofitTextRel setOnTouchCallbackListener(TouchEventListener mListener){
        this.listener = mListener;
        return  this;
    }

    public void setDrawParams(){
        invalidate();
    }

    /**
     * Casting to Activity throws ClassCastException for any other context. The order of the
     * addView calls sets drawing order: background lowest, handles highest.
     */
    public void init(Context context) {
        this.context = context;
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        ratio = (float) width / height;

        this.text_iv = new Sticker_AutoResizeTextView(context);
        this.scale_iv = new ImageView(context);
        this.border_iv = new ImageView(context);
        this.background_iv = new ImageView(context);
        this.delete_iv = new ImageView(context);
        this.rotate_iv = new ImageView(context);

            // Sizes are in dp, converted with system density: a 30 dp icon and a 200 dp square
            // box.
            iconSize =  dpToPx(context, 30);
            boxWidth =  dpToPx(context,200);
            boxHeight=  dpToPx(context,200);


        scale_iv.setImageResource(R.drawable.sticker_scale);
        background_iv.setImageResource(0);
        rotate_iv.setImageResource(R.drawable.sticker_rotate);
        delete_iv.setImageResource(R.drawable.sticker_delete1);

        LayoutParams rootParam=new LayoutParams(boxWidth,boxHeight);
        LayoutParams scale_param=new LayoutParams(iconSize, iconSize);
        scale_param.addRule(ALIGN_PARENT_BOTTOM);
        scale_param.addRule(ALIGN_PARENT_RIGHT);

        LayoutParams rotate_param=new LayoutParams(iconSize, iconSize);
        rotate_param.addRule(ALIGN_PARENT_BOTTOM);
        rotate_param.addRule(ALIGN_PARENT_LEFT);

        LayoutParams textParam=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The text is inset 30 px from each edge and the border 25 px, while the handles sit in
        // the corners.
        textParam.setMargins(30,30,30,30);
        textParam.addRule(END_OF);
        LayoutParams deleteParam=new LayoutParams(iconSize,iconSize);
        deleteParam.addRule(ALIGN_PARENT_TOP);
        deleteParam.addRule(ALIGN_PARENT_LEFT);

        LayoutParams border_parms=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        border_parms.setMargins(25,25,25,25);


        LayoutParams bg_params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);


        setLayoutParams(rootParam);
        addView(background_iv);
        background_iv.setLayoutParams(bg_params);
        background_iv.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(border_iv);
        border_iv.setLayoutParams(border_parms);
        border_iv.setImageResource(R.drawable.textlib_border_gray);
        border_iv.setTag("border_iv");
        addView(text_iv);
        text_iv.setText(text);
        text_iv.setTextColor(tColor);
        // The starting size is 400 with a minimum of 10; any shrinking to fit is left to
        // Sticker_AutoResizeTextView.
        text_iv.setTextSize(400.0F);
        text_iv.setLayoutParams(textParam);
        text_iv.setGravity(Gravity.CENTER);
        text_iv.setMinTextSize(10);

        addView(delete_iv);
        delete_iv.setLayoutParams(deleteParam);
        delete_iv.setOnClickListener(new DeleteClickListener());

        addView(rotate_iv);
        rotate_iv.setLayoutParams(rotate_param);
        rotate_iv.setOnTouchListener(rotateTouchListener);

        addView(scale_iv);
        scale_iv.setLayoutParams(scale_param);
        scale_iv.setTag("scale_iv");
        scale_iv.setOnTouchListener(scaleTouchListener);

        // Caches the view's current rotation; setTextInfo overwrites this field with the saved
        // value.
        rotation = this.getRotation();
        scale = AnimationUtils.loadAnimation(getContext() , R.anim.textlib_scale_anim);
        zoomOutScale = AnimationUtils.loadAnimation(getContext() , R.anim.textlib_scale_zoom_out);
        zoomInScale = AnimationUtils.loadAnimation(getContext() , R.anim.textlib_scale_zoom_in);

        // The gesture detector must exist before setDefaultTouchListener passes gd to the drag
        // listener; otherwise that listener would receive null.
        initGD();
        this.isMultiTouchEnabled = setDefaultTouchListener(true);
    }
    /**
     * Spacing is built from the stored raw text, not the displayed text. A case change or
     * underline made through the other toggles is therefore replaced by plain spaced text.
     */
    public void applyLetterSpacing(float value) {
        // Puts a non-breaking space between each pair of characters. "abc" becomes "a", space,
        // "b", space, "c": length 5, with spaces at indices 1 and 3. Empty text gives an empty
        // string and no spans.
        String spacedOut = "";
        if (this.text == null) {
            return;
        }
        int length = this.text.length();
        for (int i = 0; i < length; i++) {
            spacedOut = spacedOut + this.text.charAt(i);
            if (i + 1 < length) {
                spacedOut = spacedOut + "\u00a0";// non-breaking space between characters
            }
        }
        SpannableString finalText = new SpannableString(spacedOut);
        int finalTextLength = spacedOut.length();
        if (finalTextLength > 1) {
            // Characters sit at even indices and inserted spaces at odd ones, so stepping by 2
            // from 1 visits every space. The width factor (1 + value) / 10 gives 1.0 for value 9
            // and 0.1 for value 0.
            for (int i = 1; i < spacedOut.length(); i += 2) {
                // Each span covers exactly one inserted space.
                finalText.setSpan(new ScaleXSpan((1.0f + value) / 10.0f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        text_iv.setText(finalText, TextView.BufferType.SPANNABLE);
    }
    public void applyLineSpacing(float value) {
        // The value is extra spacing in px added to each line, with the multiplier held at 1.
        text_iv.setLineSpacing(value, 1);
    }

    /**
     * Swaps between the platform default and default bold typefaces, so a font set through
     * setTextFont is replaced. Returns the new bold state.
     */
    public boolean setBoldFont() {
        if (isBold) {
            isBold = false;
            text_iv.setTypeface(Typeface.DEFAULT);
        } else {
            isBold = true;

            text_iv.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return isBold;
    }

    /**
     * Works on the displayed text converted to a plain string, which drops any letter-spacing or
     * underline spans. The stored text keeps its original case, so getTextInfo saves the
     * unconverted text.
     */
    public void setCapitalFont() {
        if (capitalFlage == 0 ) {
            capitalFlage = 1;
            String string = text_iv.getText().toString();
            string = string.toUpperCase();
            text_iv.setText(string);
        }else {
            capitalFlage = 0;
            String string = text_iv.getText().toString();
            string = string.toLowerCase();
            text_iv.setText(string);
        }

    }

    /**
     * Wraps the stored raw text in u tags and parses it with Html.fromHtml, so any markup
     * characters in the text are read as HTML. Turning underline off strips the tags and parses
     * again.
     */
    public boolean setUnderLineFont() {
        if (isUnderLine) {
            isUnderLine = false;
            String plain = text.replace("<u>", "");
            plain = plain.replace("</u>", "");
            text_iv.setText(Html.fromHtml(plain));
        } else {
            isUnderLine = true;
            String underlined = "<u>" + text + "</u>";
            text_iv.setText(Html.fromHtml(underlined));

        }

        return isUnderLine;
    }

    /**
     * A throwaway TextView builds a typeface from the default family with the needed style:
     * ITALIC, or BOLD_ITALIC when bold is on. Turning italic off keeps BOLD or NORMAL. Any custom
     * font is replaced either way.
     */
    public boolean setItalicFont() {
        if (isItalic) {
            isItalic = false;
            TextView textView = new TextView(context);
            textView.setText(text);
            if (isBold) {
                textView.setTypeface(textView.getTypeface(),Typeface.BOLD);
            }else {
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
            }
            text_iv.setTypeface(textView.getTypeface());

       } else {
            isItalic = true;

            TextView textView = new TextView(context);
            textView.setText(text);
            if (isBold) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
            }else {
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
            }
            text_iv.setTypeface(textView.getTypeface());

       }

        return isItalic;
    }

    public void setLeftAlignMent() {
        text_iv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    }

    public void setCenterAlignMent() {
        text_iv.setGravity(Gravity.CENTER);

    }

    public void setRightAlignMent() {
        text_iv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * True attaches a new drag listener with rotation enabled, this as callback, and the gesture
     * detector for double taps. False removes touch handling from the box. Returns the flag.
     */
    public boolean setDefaultTouchListener(boolean flag) {
        if(flag) {
            setOnTouchListener(new Sticker_MultiTouchListener()
                .enableRotation(true)
                .setOnTouchCallbackListener(this)
                .setGestureListener(gd));
            return true;
        }
        else {
            setOnTouchListener(null);
            return false;
        }
    }

    public boolean getBorderVisibility(){
        return isBorderVisible;
    }

    /**
     * Hiding sets the border and all three handles to GONE and clears the layout background.
     * Showing only plays the scale animation when the border was not already visible, so repeated
     * calls do not restart it.
     */
    public void setBorderVisibility(boolean flag){
        this.isBorderVisible = flag;
        if(!flag) {
            border_iv.setVisibility(View.GONE);
            scale_iv.setVisibility(View.GONE);
            delete_iv.setVisibility(View.GONE);
            rotate_iv.setVisibility(View.GONE);
            this.setBackgroundResource(0);
        }
        else {
            if (border_iv.getVisibility() != View.VISIBLE){
                border_iv.setVisibility(View.VISIBLE);
                scale_iv.setVisibility(View.VISIBLE);
                delete_iv.setVisibility(View.VISIBLE);
                rotate_iv.setVisibility(View.VISIBLE);
                text_iv.startAnimation(scale);
            }


        }

    }

    /**
     * Returns what is displayed. This can differ from the stored text after setCapitalFont or
     * applyLetterSpacing, which inserts non-breaking spaces.
     */
    public String getText(){
        return text_iv.getText().toString();
    }


    /**
     * Sets plain text, replacing any spans from spacing or underline, and stores it as the raw
     * text used by the other text methods.
     */
    public void setText(String text){
        text_iv.setText(text);
        this.text = text;
        text_iv.startAnimation(zoomOutScale);
    }

    /**
     * Loads the font from the font directory only if the file exists. On a missing file or load
     * failure the typeface and fontName stay unchanged.
     */
    public void setTextFont(String fontName){
        try{
            File file = new File(Sticker_Configure.GetFontDir(context), fontName);
            if (file.exists()) {
                try {
                    text_iv.setTypeface(Typeface.createFromFile(file));
                    this.fontName = fontName;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            Log.e(TAG, "setTextFont: " );
        }
    }

        /**
         * "default" or an empty name maps to Typeface.DEFAULT; any other name is loaded from
         * assets under "font/". The font is applied only when Sticker_Configure reports the asset
         * exists.
         */
        public void setTextFontFromAssest(String fontName){
            try{
                if (Sticker_Configure.isAssertExist(fontName, context)) {
                    Typeface tf = null;
                    if(fontName.equals("default") || fontName.equals("")) {
                        tf = Typeface.DEFAULT;
                    } else {
                        tf = Typeface.createFromAsset(context.getAssets(), "font/"+fontName);
                    }
                    text_iv.setTypeface(tf);
                    this.fontName = fontName;

                }
            }catch (Exception e){
                Log.e(TAG, "setTextFont: " );
            }


    }



    public String getFontName(){
        return fontName;
    }

    public int getTextColor(){
        return tColor;
    }

    public void setTextColor(int color){
        text_iv.setTextColor(color);
        this.tColor = color;
    }

    /**
     * Nullable because it is passed straight from the Integer BORDERCOLOR value that setTextInfo
     * restores.
     */
    private Integer boarderColor = null;

    public void setTextBoarderColor(Integer color) {
        text_iv.setStrokeColor(color);
        this.boarderColor = color;
    }

    private float boarderColorSize = 0;
    public void setTextBoardersize(float boardersize) {
        text_iv.setStrokesize(boardersize);
        this.boarderColorSize = boardersize;
    }

    public int getTextAlpha(){
        return tAlpha;
    }

    public void setTextAlpha(int alpha){
        // Maps the 0..100 percentage to the view's 0..1 alpha, so 50 becomes 0.5.
        text_iv.setAlpha((float)alpha/100);
        tAlpha = alpha;
    }

    public int getTextShadowColor() {
        return shadowColor;
    }

    /**
     * Replaces the colour's alpha with shadowColorProgress: colour 0xFF112233 at progress 128
     * becomes 0x80112233. Then the shadow is reapplied with the current radius and offsets.
     */
    public void setTextShadowColor(int color){
        this.shadowColor = color;
        this.shadowColor = ColorUtils.setAlphaComponent(this.shadowColor,shadowColorProgress);
        text_iv.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow,this.shadowColor);
    }

    /**
     * The stored shadow colour keeps this new alpha, so later setTextShadowColor calls reuse it.
     */
    public void setTextShadowOpacity(int Progress){
        this.shadowColorProgress = Progress;
        shadowColor = ColorUtils.setAlphaComponent(shadowColor,Progress);
        text_iv.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, shadowColor);
    }

    public void setLeftRightShadow(float Progress){
        this.leftRightShadow = Progress;
        text_iv.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, shadowColor);
    }

    public void setTopBottomShadow(float Progress){
        this.topBottomShadow = Progress;
        text_iv.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, shadowColor);
    }

    public int getTextShadowProg() {
        return shadowProg;
    }


    /**
     * shadowProg is the shadow blur radius. TextView removes the shadow layer when the radius is
     * 0, which is the default.
     */
    public void setTextShadowProg(int Progress){
        this.shadowProg = Progress;
        text_iv.setShadowLayer(shadowProg, leftRightShadow, topBottomShadow, shadowColor);
    }
    public String getBgDrawable() {
        return bgDrawable;
    }


    /**
     * Resolves the drawable by resource name and tiles it over the current box size. It also
     * resets bgColor to 0, so colour and drawable backgrounds exclude each other.
     */
    public void setBgDrawable(String bgDrawable){
        this.bgDrawable = bgDrawable;
        bgColor = 0;
        background_iv.setImageBitmap(getTiledBitmap(context, getResources().getIdentifier(bgDrawable, "drawable", context.getPackageName()), boxWidth, boxHeight));
        background_iv.setBackgroundColor(bgColor);
    }
    public int getBgColor() {
        return bgColor;
    }


    /**
     * Clears the drawable name and image and shows only the flat colour.
     */
    public void setBgColor(int bgColor){
        bgDrawable = "0";
        this.bgColor = bgColor;
        background_iv.setImageBitmap(null);
        background_iv.setBackgroundColor(bgColor);
    }
    public int getBgAlpha() {
        return bgAlpha;
    }


    public void setBgAlpha(int bgAlpha){

        // Maps 0..255 to 0..1, so 255 is fully opaque and 128 is about 0.5.
        background_iv.setAlpha((float)bgAlpha/255);
        this.bgAlpha = bgAlpha;
    }


    /**
     * Position comes from getX and getY, and rotation from the view itself. Size comes from
     * boxWidth and boxHeight, which only change on scale release, during a scale on a drawable
     * background, or in setTextInfo.
     */
    public Sticker_TextInfo getTextInfo(){
        Sticker_TextInfo textinfo = new Sticker_TextInfo();
        textinfo.setPOS_X(getX());
        textinfo.setPOS_Y(getY());
        textinfo.setWIDTH(boxWidth);
        textinfo.setHEIGHT(boxHeight);
        textinfo.setTEXT(text);
        textinfo.setFONT_NAME(fontName);
        textinfo.setTEXT_COLOR(tColor);
        textinfo.setTEXT_ALPHA(tAlpha);
        textinfo.setSHADOW_COLOR(shadowColor);
        textinfo.setSHADOW_PROG(shadowProg);
        textinfo.setBG_COLOR(bgColor);
        textinfo.setBG_DRAWABLE(bgDrawable);
        textinfo.setBG_ALPHA(bgAlpha);
        textinfo.setROTATION(getRotation());
        textinfo.setXRotateProg(xRotateProg);
        textinfo.setYRotateProg(yRotateProg);
        textinfo.setZRotateProg(zRotateProg);
        textinfo.setCurveRotateProg(progress);
        textinfo.setFIELD_ONE(field_one);
        textinfo.setFIELD_TWO(field_two);
        textinfo.setFIELD_THREE(field_three);
        textinfo.setFIELD_FOUR(field_four);
        textinfo.setBORDERSIZE(boarderColorSize);
        textinfo.setBORDERCOLOR(boarderColor);



        return textinfo;
    }

    /**
     * First copies the saved fields, then reapplies them through the setters so the child views
     * match. setTextShadowColor applies the current shadowColorProgress as the alpha.
     */
    public void setTextInfo(Sticker_TextInfo textinfo, boolean isGet_n_Set){
        Log.e("set Text value", "" +textinfo.getPOS_X() +" ," + textinfo.getPOS_Y() + " ," +
                textinfo.getWIDTH() + " ," +
                textinfo.getHEIGHT() + " ," + textinfo.getFIELD_TWO());

        boxWidth = textinfo.getWIDTH();
        boxHeight = textinfo.getHEIGHT();
        text = textinfo.getTEXT();
        fontName = textinfo.getFONT_NAME();
        tColor = textinfo.getTEXT_COLOR();
        tAlpha = textinfo.getTEXT_ALPHA();
        shadowColor = textinfo.getSHADOW_COLOR();
        shadowProg = textinfo.getSHADOW_PROG();
        bgColor = textinfo.getBG_COLOR();
        bgDrawable = textinfo.getBG_DRAWABLE();
        bgAlpha = textinfo.getBG_ALPHA();
        rotation = textinfo.getROTATION();
        field_two = textinfo.getFIELD_TWO();
        boarderColorSize = textinfo.getBORDERSIZE();
        boarderColor = textinfo.getBORDERCOLOR();



        setText(text);
        setTextFont(fontName);
        setTextColor(tColor);
        setTextAlpha(tAlpha);
        setTextShadowColor(shadowColor);
        setTextShadowProg(shadowProg);
        setTextBoarderColor(boarderColor);
        setTextBoardersize(boarderColorSize);
        // When bgColor is nonzero, setBgColor resets bgDrawable to "0", so the check below then
        // clears the image. A saved colour therefore takes precedence over a saved drawable.
        if (bgColor!=0){
            setBgColor(bgColor);
        }else {
            background_iv.setBackgroundColor(0);
        }
        if (bgDrawable.equals("0")) {
            background_iv.setImageBitmap(null);
        }else {
            setBgDrawable(bgDrawable);
        }
        setBgAlpha(bgAlpha);
        setRotation(textinfo.getROTATION());

        // An empty field_two uses the saved position directly. Otherwise field_two must be two
        // comma-separated integers, or parseInt or the array index throws.
        if (field_two.equals("")){
            getLayoutParams().width = boxWidth;
            getLayoutParams().height = boxHeight;
            setX(textinfo.getPOS_X());
            setY(textinfo.getPOS_Y());
        }else {
            // The margins are applied to the layout params and also subtracted from the saved
            // position. With POS_X 100 and leftmargin -40, setX gets 100 + 40 = 140.
            String[] splited = field_two.split(",");

            int leftmargin = Integer.parseInt(splited[0]);
            int topmargin = Integer.parseInt(splited[1]);

            ((LayoutParams)getLayoutParams()).leftMargin = leftmargin;
            ((LayoutParams)getLayoutParams()).topMargin = topmargin;
            getLayoutParams().width = boxWidth;
            getLayoutParams().height = boxHeight;
            setX(textinfo.getPOS_X()+(leftmargin * -1));
            setY(textinfo.getPOS_Y() + (topmargin * -1));
        }
    }

    /**
     * Multiplies the position and the committed size by the factors. With boxWidth 400 and scaleX
     * 0.5, the width becomes 200; boxWidth itself stays 400.
     */
    public void optimize(float scaleX, float scaleY) {
        setX(getX() * scaleX);
        setY(getY() * scaleY);

        getLayoutParams().width = (int)(boxWidth * scaleX);
        getLayoutParams().height = (int)(boxHeight * scaleY);

    }

    /**
     * The nudge methods move the box 2 px along one axis per call.
     */
    public void incrX() {
        float x = getX();
        x+=2;
        setX(x);
    }

    public void decX() {
        float x = getX();
        x-=2;
        setX(x);
    }

    public void incrY() {
        float y = getY();
        y+=2;
        setY(y);
    }

    public void decY() {
        float y = getY();
        y-=2;
        setY(y);
    }

    /**
     * Uses the system display density, not the passed context. At density 2.0, 30 dp gives 60 px,
     * and fractions are truncated.
     */
    public int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Repeats the resource tile in both directions across a new ARGB_8888 bitmap of the given
     * size. Bitmap.createBitmap throws if the width or height is not positive.
     */
    private Bitmap getTiledBitmap(Context context, int resId, int width, int height) {

        // Area of the target image
        Rect rect = new Rect(0,0,width,height);
        // Get Bitmap of background drawable
        Bitmap tileBitmap = BitmapFactory.decodeResource(context.getResources(), resId, new BitmapFactory.Options());
        // Create image with target attributes
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        paint.setShader(bitmapShader);
        Bitmap tiledImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draw bitmap on target image
        Canvas canvas = new Canvas(tiledImage);
        canvas.drawRect(rect, paint);
        return tiledImage;
    }





    /**
     * These progress values are included in the getTextInfo snapshot.
     */
    private int xRotateProg = 0,yRotateProg = 0,zRotateProg = 0;

    private int progress = 0;

    private void initGD() {
        gd = new GestureDetector(context, new GestureListener());
    }

    /**
     * The handle's parent is this box. Its rotation is set to the finger angle around the box
     * centre plus the offset recorded at down. With a start rotation of 10, a down angle of 45 and
     * a current angle of 90, the rotation becomes 90 + (10 - 45) = 55.
     */
    class RotateTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {


            Sticker_AutofitTextRel layout = (Sticker_AutofitTextRel) v.getParent();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (layout != null) {
                        // Asks ancestor views not to intercept the rest of this gesture, so a
                        // scrolling parent cannot take the rotate drag.
                        layout.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onRotateDown(Sticker_AutofitTextRel.this);
                    }

                    Rect viewRect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(viewRect);
                    cX = viewRect.exactCenterX();
                    cY = viewRect.exactCenterY();

                    vAngle = ((View) v.getParent()).getRotation();

                    // Angle in degrees from the touch point toward the centre, using raw screen
                    // coordinates to match the global visible rect.
                    tAngle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180.0 / Math.PI;

                    dAngle = vAngle - tAngle;

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (layout != null) {
                        layout.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onRotateMove(Sticker_AutofitTextRel.this);
                    }



                    angle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180.0 / Math.PI;
                    ((View) v.getParent()).setRotation((float) (angle + dAngle));

                    ((View) v.getParent()).invalidate();

                    ((View) v.getParent()).requestLayout();


                    break;


                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onRotateUp(Sticker_AutofitTextRel.this);
                    }


                    break;
                default:
                    break;
            }

            // Returning true claims the gesture, so MOVE and UP events keep coming to this handle.
            return true;
        }
    }
    /**
     * Projects the finger's drag onto the box's own rotated axes, then grows each side by the
     * projected amount. At rotation 0, a drag of (30, 0) gives padx 30 and pady 0; a width of 400
     * becomes 460 and the left margin moves 30 left, so both edges move out equally.
     */
    class ScaleTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Sticker_AutofitTextRel layout = (Sticker_AutofitTextRel) v.getParent();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            LayoutParams params;
            params = (LayoutParams) getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (layout != null) {
                        layout.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleDown(Sticker_AutofitTextRel.this);
                    }

                    invalidate();
                    basex = x;
                    basey = y;

                    basew = getWidth();
                    baseh = getHeight();

                    int[] pos = new int[2];
                    Sticker_AutofitTextRel.this.getLocationOnScreen(pos);
                    margl = params.leftMargin;
                    margt = params.topMargin;


                    break;

                case MotionEvent.ACTION_MOVE:
                    if (layout != null) {
                        layout.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleMove(Sticker_AutofitTextRel.this);
                    }

                    // Direction of the drag from the anchor, normalised to 0..360 degrees.
                    // Subtracting the box rotation below converts it into the box's frame. At
                    // rotation 90, a downward drag of 30 becomes padx 30, widening the box.
                    float dAngle = (float) Math.toDegrees(Math.atan2(y - basey, x - basex));

                    if (dAngle < 0) {
                        dAngle = 360 + dAngle;
                    }
                    int dx = x - basex;
                    int dy = y - basey;

                    int padx = (int) (Math.sqrt(dx * dx + dy * dy) * Math.cos(Math.toRadians(dAngle - getRotation())));
                    int pady = (int) (Math.sqrt(dx * dx + dy * dy) * Math.sin(Math.toRadians(dAngle - getRotation())));


                    int neww = padx * 2 + basew;
                    int newh = pady * 2 + baseh;

                    // A dimension and its margin change only while the new size stays above
                    // iconSize, which sets the smallest allowed box.
                    if(neww>iconSize) {
                        params.width = neww;
                        params.leftMargin = margl - padx;
                    }
                    if(newh>iconSize){
                        params.height = newh;
                        params.topMargin = margt - pady;
                    }
                    setLayoutParams(params);

                    // With a drawable background, the committed size is updated and the tiled
                    // bitmap rebuilt on every move, so the tiles cover the new size.
                    if (!bgDrawable.equals("0")){
                        boxWidth = getLayoutParams().width;
                        boxHeight = getLayoutParams().height;
                        setBgDrawable(bgDrawable);
                    }


                    break;
                // Commits the final size and margins, and stores the margins as "left,top" in
                // field_two for setTextInfo.
                case MotionEvent.ACTION_UP:
                    boxWidth = getLayoutParams().width;
                    boxHeight = getLayoutParams().height;
                    leftMargin = ((LayoutParams)getLayoutParams()).leftMargin;
                    topMargin = ((LayoutParams)getLayoutParams()).topMargin;
                    field_two = String.valueOf(leftMargin)+","+String.valueOf(topMargin);
                    if (listener != null) {
                        listener.onScaleUp(Sticker_AutofitTextRel.this);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * These three callbacks from the drag listener are passed on unchanged when a listener is set.
     */
    @Override
    public void onTouchCallback(View v) {
        if (listener != null)
            listener.onTouchDown(v);

    }

    @Override
    public void onTouchUpCallback(View v) {
        if (listener != null)
            listener.onTouchUp(v);
    }

    @Override
    public void onTouchMoveCallback(View v) {
        if (listener != null)
            listener.onTouchMove(v);
    }
    /**
     * onDown returns true so the detector keeps tracking the touch and can report a double tap. A
     * double tap only notifies the listener.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap();
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }
    /**
     * Shrinks the text and background with one shared animation and removes the box from the
     * parent captured at click time when it ends. The border hides and onDelete fires immediately,
     * before that removal.
     */
    class DeleteClickListener implements OnClickListener {


        @Override
        public void onClick(View view) {

            final ViewGroup parent = (ViewGroup) Sticker_AutofitTextRel.this.getParent();

            zoomInScale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(Sticker_AutofitTextRel.this);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            text_iv.startAnimation(zoomInScale);
            background_iv.startAnimation(zoomInScale);
            setBorderVisibility(false);

            if (listener != null) {
                listener.onDelete();
            }
        }
    }

    /**
     * Scales a reference-layout x to this screen: with a screen width of 720, an input of 540 maps
     * to 720 * (540 / 1080) = 360.
     */
    public float getNewX(float valueX){
        float val;
        val = width * (valueX/designWidth);
        return val;
    }

    /**
     * Same mapping for y, using the screen height and designHeight.
     */
    public float getNewY(float valueY){
        float val;
        val = height * (valueY/designHeight);
        return val;
    }

}

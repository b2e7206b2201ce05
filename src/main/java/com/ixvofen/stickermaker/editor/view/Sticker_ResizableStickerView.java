/*
 * Builds a sticker box out of five stacked image views and wires three kinds of touch: body drags
 * and two-finger turns go through Sticker_MultiTouchListener, the rotate handle turns the box
 * about its on-screen centre, and the scale handle resizes it about that centre by changing layout
 * width, height and margins. Each gesture is passed on to a TouchEventListener as down, move and
 * up calls. The delete handle removes the view from its parent before calling onDelete. The box's
 * content and placement arrive through setComponentInfo.
 */
package com.ixvofen.stickermaker.editor.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvofen.stickermaker.R;
import com.ixvofen.stickermaker.editor.text.Sticker_MultiTouchListener;
import com.ixvofen.stickermaker.editor.utils.Sticker_ComponentInfo;

/**
 * Movable, rotatable and resizable image sticker. It holds the image, a border and three corner
 * handles (delete top-left, rotate bottom-left, scale bottom-right); the border and handles show
 * while the sticker is selected.
 */
public class Sticker_ResizableStickerView extends RelativeLayout implements Sticker_MultiTouchListener.TouchCallbackListener {
    private ImageView main_iv, border_iv, delete_iv, rotate_iv, scale_iv;
    private boolean isBorderVisible = false;
    private TouchEventListener listener = null;
    /**
     * Handle side in px; the scale listener also uses twice this value as the smallest side a
     * sticker may take.
     */
    private int iconSize;
    /**
     * Screen and parent sizes given by the editor.
     */
    private float screenWidth, screenHeight;
    private int mainWidth, mainHeight;
    /**
     * Set on a handle's ACTION_DOWN and read by the moves after it, so every rotate or scale
     * gesture relies on its down event having run first.
     */
    private float cX, cY, dAngle, baseDistance;
    /**
     * Size and margins captured at scale start; each move scales from this capture rather than
     * from the previous move, so rounding does not build up over a drag.
     */
    private int basew, baseh, margl, margt;

    public interface TouchEventListener {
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
    }

    public Sticker_ResizableStickerView(Context context) {
        super(context);
        // 30 dp converted to px with the display density, e.g. density 2.0 gives 60 px handles.
        iconSize = (int) (30 * context.getResources().getDisplayMetrics().density);
        main_iv = new ImageView(context);
        border_iv = new ImageView(context);
        delete_iv = new ImageView(context);
        rotate_iv = new ImageView(context);
        scale_iv = new ImageView(context);

        LayoutParams imageParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image sits 30 px in from each edge and the border 25 px, so the border frames the
        // image with a 5 px gap. These margins are raw px, while the handles scale with density.
        imageParam.setMargins(30, 30, 30, 30);
        LayoutParams borderParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParam.setMargins(25, 25, 25, 25);
        LayoutParams deleteParam = new LayoutParams(iconSize, iconSize);
        deleteParam.addRule(ALIGN_PARENT_TOP);
        deleteParam.addRule(ALIGN_PARENT_LEFT);
        LayoutParams rotateParam = new LayoutParams(iconSize, iconSize);
        rotateParam.addRule(ALIGN_PARENT_BOTTOM);
        rotateParam.addRule(ALIGN_PARENT_LEFT);
        LayoutParams scaleParam = new LayoutParams(iconSize, iconSize);
        scaleParam.addRule(ALIGN_PARENT_BOTTOM);
        scaleParam.addRule(ALIGN_PARENT_RIGHT);

        main_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        border_iv.setImageResource(R.drawable.textlib_border_gray);
        delete_iv.setImageResource(R.drawable.sticker_delete1);
        rotate_iv.setImageResource(R.drawable.sticker_rotate);
        scale_iv.setImageResource(R.drawable.sticker_scale);
        // Add order sets draw order: border, then the image over it, then the handles on top, so
        // the handles get touches before the body does.
        addView(border_iv, borderParam);
        addView(main_iv, imageParam);
        addView(delete_iv, deleteParam);
        addView(rotate_iv, rotateParam);
        addView(scale_iv, scaleParam);

        delete_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(Sticker_ResizableStickerView.this);
                // The view is already detached when onDelete runs.
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        rotate_iv.setOnTouchListener(new RotateTouchListener());
        scale_iv.setOnTouchListener(new ScaleTouchListener());
        // The body listener has rotation on, so a second finger also turns the box; its down, move
        // and up come back to this view's TouchCallbackListener methods below.
        setOnTouchListener(new Sticker_MultiTouchListener().enableRotation(true).setOnTouchCallbackListener(this));
        // Starts deselected, with the border and all three handles GONE.
        setBorderVisibility(false);
    }

    public void optimizeScreen(float screenWidth, float screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setMainLayoutWH(int mainWidth, int mainHeight) {
        this.mainWidth = mainWidth;
        this.mainHeight = mainHeight;
    }

    /**
     * Shows the info's bitmap in a WIDTH x HEIGHT box at POS_X, POS_Y, with its rotation, opacity
     * (0..255), colour (0 = none) and the "left,top" margins of FIELD_TWO.
     */
    public void setComponentInfo(Sticker_ComponentInfo info) {
        // Fresh params replace any earlier ones, so margins and rules set before are dropped.
        LayoutParams params = new LayoutParams(info.getWIDTH(), info.getHEIGHT());
        // "" leaves both margins at 0. E.g. "40,60" gives leftMargin 40 and topMargin 60; a value
        // without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        if (!info.getFIELD_TWO().equals("")) {
            String[] margins = info.getFIELD_TWO().split(",");
            params.leftMargin = Integer.parseInt(margins[0]);
            params.topMargin = Integer.parseInt(margins[1]);
        }
        setLayoutParams(params);
        setX(info.getPOS_X());
        setY(info.getPOS_Y());
        setRotation(info.getROTATION());
        main_iv.setImageBitmap(info.getBITMAP());
        main_iv.setImageAlpha(info.getSTC_OPACITY());
        if (info.getSTC_COLOR() != 0) {
            setColor(info.getSTC_COLOR());
        }
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public boolean getBorderVisbilty() {
        return isBorderVisible;
    }

    public void setBorderVisibility(boolean flag) {
        this.isBorderVisible = flag;
        int visibility = flag ? View.VISIBLE : View.GONE;
        border_iv.setVisibility(visibility);
        delete_iv.setVisibility(visibility);
        rotate_iv.setVisibility(visibility);
        scale_iv.setVisibility(visibility);
    }

    /**
     * Tints the image with the colour, keeping its transparency.
     */
    public void setColor(int color) {
        // The single-colour setColorFilter uses SRC_ATOP, so every visible pixel takes the colour
        // and the image becomes a flat silhouette.
        main_iv.setColorFilter(color);
    }

    @Override
    public void onTouchCallback(View v) {
        // Each of these three callbacks only passes the body touch on; with no listener set they
        // do nothing.
        if (listener != null) {
            listener.onTouchDown(v);
        }
    }

    @Override
    public void onTouchUpCallback(View v) {
        if (listener != null) {
            listener.onTouchUp(v);
        }
    }

    @Override
    public void onTouchMoveCallback(View v) {
        if (listener != null) {
            listener.onTouchMove(v);
        }
    }

    /**
     * Centre of the sticker in screen coordinates, the same space as the raw touch coordinates.
     */
    private void findCentre() {
        Rect rect = new Rect();
        // Only the visible part is measured, so a sticker clipped by its parent's edge gets the
        // centre of its visible part, not of the whole box.
        getGlobalVisibleRect(rect);
        cX = rect.exactCenterX();
        cY = rect.exactCenterY();
    }

    /**
     * Turns the sticker about its centre by the finger's angle change around it.
     */
    class RotateTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Asked on every event, so no parent can take the handle's drag part way through.
            requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                findCentre();
            }
            // Direction from the finger to the centre in degrees, -180 to 180; e.g. a finger
            // straight right of the centre gives 180.
            float angle = (float) Math.toDegrees(Math.atan2(cY - event.getRawY(), cX - event.getRawX()));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the offset between the box's rotation and the finger angle, so the box
                    // does not snap to the finger; e.g. rotation 10 at angle 90 gives -80, and a
                    // later angle of 120 sets rotation 40.
                    dAngle = getRotation() - angle;
                    if (listener != null) {
                        listener.onRotateDown(Sticker_ResizableStickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    setRotation(angle + dAngle);
                    if (listener != null) {
                        listener.onRotateMove(Sticker_ResizableStickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onRotateUp(Sticker_ResizableStickerView.this);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Resizes the sticker about its centre in proportion to the finger's distance from it. The
     * margins move by half the growth, so the centre stays put, and no side gets smaller than two
     * handles.
     */
    class ScaleTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            requestDisallowInterceptTouchEvent(true);
            // The cast needs RelativeLayout params, which setComponentInfo installs.
            LayoutParams params = (LayoutParams) getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    findCentre();
                    baseDistance = (float) Math.hypot(event.getRawX() - cX, event.getRawY() - cY);
                    basew = getWidth();
                    baseh = getHeight();
                    margl = params.leftMargin;
                    margt = params.topMargin;
                    if (listener != null) {
                        listener.onScaleDown(Sticker_ResizableStickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // E.g. a 200x100 box with the finger moving from 100 px to 150 px from the
                    // centre gives factor 1.5, size 300x150, and margins shifted by -50 and -25.
                    float factor = (float) Math.hypot(event.getRawX() - cX, event.getRawY() - cY) / baseDistance;
                    int neww = (int) (basew * factor);
                    int newh = (int) (baseh * factor);
                    // A size too small on either side is dropped and the last accepted size stays,
                    // but onScaleMove is still sent.
                    if (neww > iconSize * 2 && newh > iconSize * 2) {
                        params.width = neww;
                        params.height = newh;
                        // Integer division rounds toward zero, so an odd growth moves the centre
                        // by up to half a pixel.
                        params.leftMargin = margl - (neww - basew) / 2;
                        params.topMargin = margt - (newh - baseh) / 2;
                        setLayoutParams(params);
                    }
                    if (listener != null) {
                        listener.onScaleMove(Sticker_ResizableStickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onScaleUp(Sticker_ResizableStickerView.this);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}

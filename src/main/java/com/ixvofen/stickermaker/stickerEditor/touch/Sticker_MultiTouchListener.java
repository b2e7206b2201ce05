package com.ixvofen.stickermaker.stickerEditor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the editor's photo: one finger drags it, two fingers also pinch-zoom it. Both
 * are set as the view's translation and scale, so they show wherever the parent is drawn.
 */
public class Sticker_MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastDistance;
    private int lastCount = 0;

    public Sticker_MultiTouchListener() {
    }

    /**
     * When the number of fingers changes, the next move only takes new reference points, so the
     * photo does not jump.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int count = event.getPointerCount();
                // Event coordinates are in the view's scaled space, so the distance is scaled
                // back to screen pixels.
                float distance = count > 1 ? (float) Math.hypot(event.getX(1) - event.getX(0),
                        event.getY(1) - event.getY(0)) * view.getScaleX() : 0;
                if (count == lastCount) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    if (count > 1 && lastDistance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                lastDistance = distance;
                lastCount = count;
                break;
            default:
                break;
        }
        return true;
    }
}

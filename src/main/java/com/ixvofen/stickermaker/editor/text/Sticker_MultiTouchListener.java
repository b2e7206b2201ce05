package com.ixvofen.stickermaker.editor.text;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a text or image sticker box: one finger drags the box, a second finger turns
 * it when rotation is enabled. Every event also goes to the gesture detector, and down, move and
 * up are reported to the callback with the touched view.
 */
public class Sticker_MultiTouchListener implements View.OnTouchListener {
    private boolean rotationEnabled = false;
    private TouchCallbackListener callbackListener = null;
    private GestureDetector gestureDetector = null;
    private float lastX, lastY, lastAngle;
    private int lastCount = 0;

    public interface TouchCallbackListener {
        void onTouchCallback(View v);
        void onTouchUpCallback(View v);
        void onTouchMoveCallback(View v);
    }

    public Sticker_MultiTouchListener() {
    }

    public Sticker_MultiTouchListener enableRotation(boolean enabled) {
        this.rotationEnabled = enabled;
        return this;
    }

    public Sticker_MultiTouchListener setOnTouchCallbackListener(TouchCallbackListener listener) {
        this.callbackListener = listener;
        return this;
    }

    public Sticker_MultiTouchListener setGestureListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    /**
     * Moves use screen coordinates, which do not change as the view moves. When the number of
     * fingers changes, the next move only takes new reference points, so the box does not jump.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastCount = 0;
                if (callbackListener != null) {
                    callbackListener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int count = event.getPointerCount();
                float angle = count > 1 ? screenAngle(view, event) : 0;
                if (count == lastCount) {
                    view.setX(view.getX() + event.getRawX() - lastX);
                    view.setY(view.getY() + event.getRawY() - lastY);
                    if (rotationEnabled && count > 1) {
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                lastAngle = angle;
                lastCount = count;
                if (callbackListener != null) {
                    callbackListener.onTouchMoveCallback(view);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (callbackListener != null) {
                    callbackListener.onTouchUpCallback(view);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Angle of the line through the first two fingers on screen: the angle in the view's own
     * coordinates plus the view's rotation.
     */
    private static float screenAngle(View view, MotionEvent event) {
        double local = Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
        return (float) Math.toDegrees(local) + view.getRotation();
    }
}

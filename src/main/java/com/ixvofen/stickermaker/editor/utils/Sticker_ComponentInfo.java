/*
 * Plain holder of one image sticker's state with getters and setters only.
 * Sticker_ResizableStickerView.setComponentInfo reads WIDTH, HEIGHT, FIELD_TWO, POS_X, POS_Y,
 * ROTATION, BITMAP, STC_OPACITY and STC_COLOR from it; the other fields are carried along but not
 * used there.
 */
package com.ixvofen.stickermaker.editor.utils;

import android.graphics.Bitmap;

/**
 * State of one image sticker of the editor: its box in px within mainFrame, rotation, bitmap,
 * opacity (0-255), tint colour (0 = none), hue and FIELD_TWO margins "left,top".
 */
public class Sticker_ComponentInfo {

    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private String RES_ID;
    private Bitmap BITMAP;
    private String COLORTYPE;
    private String TYPE;
    /**
     * Defaults to 0, which setComponentInfo passes straight to setImageAlpha, so the image shows
     * fully transparent unless a value is set.
     */
    private int STC_OPACITY;
    /**
     * setComponentInfo applies a tint only when this is non-zero, so the colour 0 (transparent
     * black) can never serve as a tint.
     */
    private int STC_COLOR;
    private String STKR_PATH;
    private int STC_HUE;
    /**
     * Starts as null; setComponentInfo calls equals on it directly, so it must be set, at least to
     * "", before the info is shown, or a NullPointerException follows.
     */
    private String FIELD_TWO;

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public Bitmap getBITMAP() {
        return BITMAP;
    }

    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }
}

/*
 * Plain holder of a text box's saved state, with no logic beyond getters and setters. A snapshot
 * is filled field by field when the box state is taken and read back when it is restored, so each
 * value is only what its setter was last given. XRotateProg, YRotateProg, ZRotateProg,
 * CurveRotateProg, FIELD_ONE, FIELD_THREE and FIELD_FOUR have setters but no getters, so nothing
 * reading through this class gets them back.
 */
package com.ixvofen.stickermaker.editor.text;

/**
 * State of one text box, taken by Sticker_AutofitTextRel.getTextInfo and restored by setTextInfo.
 * FIELD_TWO holds the box margins as "left,top" (or ""); BORDERCOLOR null means no outline.
 */
public class Sticker_TextInfo {

    /**
     * Positions are floats, unlike the int WIDTH and HEIGHT, so a saved box can sit at a
     * fractional offset.
     */
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    /**
     * String fields start as null and numeric fields as 0 until their setters run, so a reader
     * cannot count on "" or any other default; FIELD_TWO in particular is null, not "", on a fresh
     * object.
     */
    private String TEXT;
    private String FONT_NAME;
    private int TEXT_COLOR;
    private int TEXT_ALPHA;
    private int SHADOW_COLOR;
    private int SHADOW_PROG;
    private int BG_COLOR;
    private String BG_DRAWABLE;
    private int BG_ALPHA;
    private float ROTATION;
    private int XRotateProg;
    private int YRotateProg;
    private int ZRotateProg;
    private int CurveRotateProg;
    private int FIELD_ONE;
    private String FIELD_TWO;
    private String FIELD_THREE;
    private String FIELD_FOUR;
    /**
     * Boxed so that null can be held and returned as is; a caller that assigns getBORDERCOLOR() to
     * an int while it is null gets a NullPointerException.
     */
    private Integer BORDERCOLOR;
    /**
     * Outline width; when it reaches Sticker_AutoResizeTextView.setStrokesize, a value of 0 or
     * below draws no outline even if a colour is set.
     */
    private float BORDERSIZE;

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

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public void setXRotateProg(int XRotateProg) {
        this.XRotateProg = XRotateProg;
    }

    public void setYRotateProg(int YRotateProg) {
        this.YRotateProg = YRotateProg;
    }

    public void setZRotateProg(int ZRotateProg) {
        this.ZRotateProg = ZRotateProg;
    }

    public void setCurveRotateProg(int CurveRotateProg) {
        this.CurveRotateProg = CurveRotateProg;
    }

    public void setFIELD_ONE(int FIELD_ONE) {
        this.FIELD_ONE = FIELD_ONE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public void setFIELD_THREE(String FIELD_THREE) {
        this.FIELD_THREE = FIELD_THREE;
    }

    public void setFIELD_FOUR(String FIELD_FOUR) {
        this.FIELD_FOUR = FIELD_FOUR;
    }

    public Integer getBORDERCOLOR() {
        return BORDERCOLOR;
    }

    public void setBORDERCOLOR(Integer BORDERCOLOR) {
        this.BORDERCOLOR = BORDERCOLOR;
    }

    public float getBORDERSIZE() {
        return BORDERSIZE;
    }

    public void setBORDERSIZE(float BORDERSIZE) {
        this.BORDERSIZE = BORDERSIZE;
    }
}

/*
 * Maps a JSON object of eleven artwork categories, keyed "1_" to "11_", onto one string list per
 * category, with a plain getter and setter for each list. Fields are declared in string order of
 * their keys, so "10_stationary" and "11_Geomentry" come before "1_shape". Each list starts empty,
 * so a category missing from the JSON reads as an empty list.
 */
package com.ixvofen.stickermaker.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * this class holds the artwork category lists
 */
public class Sticker_Artwork {

    @SerializedName("10_stationary")
    @Expose
    private java.util.List<String> _10Stationary = new ArrayList<>();
    @SerializedName("11_Geomentry")
    @Expose
    private java.util.List<String> _11Geomentry = new ArrayList<>();
    @SerializedName("1_shape")
    @Expose
    private java.util.List<String> _1Shape = new ArrayList<>();
    @SerializedName("2_line")
    @Expose
    private java.util.List<String> _2Line = new ArrayList<>();
    @SerializedName("3_vintage")
    @Expose
    private java.util.List<String> _3Vintage = new ArrayList<>();
    @SerializedName("4_quotes")
    @Expose
    private java.util.List<String> _4Quotes = new ArrayList<>();
    @SerializedName("5_element")
    @Expose
    private java.util.List<String> _5Element = new ArrayList<>();
    @SerializedName("6_love")
    @Expose
    private java.util.List<String> _6Love = new ArrayList<>();
    @SerializedName("7_birthday")
    @Expose
    private java.util.List<String> _7Birthday = new ArrayList<>();
    @SerializedName("8_Bussiness")
    @Expose
    private java.util.List<String> _8Bussiness = new ArrayList<>();
    @SerializedName("9_doodle")
    @Expose
    private java.util.List<String> _9Doodle = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object and anything
     * later serialized from it.
     */
    public java.util.List<String> get10Stationary() {
        return _10Stationary;
    }

    /**
     * Stores the argument as given. Passing null replaces the empty default, and the matching
     * getter then returns null.
     */
    public void set10Stationary(java.util.List<String> _10Stationary) {
        this._10Stationary = _10Stationary;
    }

    public java.util.List<String> get11Geomentry() {
        return _11Geomentry;
    }

    public void set11Geomentry(java.util.List<String> _11Geomentry) {
        this._11Geomentry = _11Geomentry;
    }

    public java.util.List<String> get1Shape() {
        return _1Shape;
    }

    public void set1Shape(java.util.List<String> _1Shape) {
        this._1Shape = _1Shape;
    }

    public java.util.List<String> get2Line() {
        return _2Line;
    }

    public void set2Line(java.util.List<String> _2Line) {
        this._2Line = _2Line;
    }

    public java.util.List<String> get3Vintage() {
        return _3Vintage;
    }

    public void set3Vintage(java.util.List<String> _3Vintage) {
        this._3Vintage = _3Vintage;
    }

    public java.util.List<String> get4Quotes() {
        return _4Quotes;
    }

    public void set4Quotes(java.util.List<String> _4Quotes) {
        this._4Quotes = _4Quotes;
    }

    public java.util.List<String> get5Element() {
        return _5Element;
    }

    public void set5Element(java.util.List<String> _5Element) {
        this._5Element = _5Element;
    }

    public java.util.List<String> get6Love() {
        return _6Love;
    }

    public void set6Love(java.util.List<String> _6Love) {
        this._6Love = _6Love;
    }

    public java.util.List<String> get7Birthday() {
        return _7Birthday;
    }

    public void set7Birthday(java.util.List<String> _7Birthday) {
        this._7Birthday = _7Birthday;
    }

    public java.util.List<String> get8Bussiness() {
        return _8Bussiness;
    }

    public void set8Bussiness(java.util.List<String> _8Bussiness) {
        this._8Bussiness = _8Bussiness;
    }

    /**
     * This is the last of the eleven pairs, and every pair follows the same shape. A new category
     * needs a field carrying its key, plus a getter and setter like these.
     */
    public java.util.List<String> get9Doodle() {
        return _9Doodle;
    }

    public void set9Doodle(java.util.List<String> _9Doodle) {
        this._9Doodle = _9Doodle;
    }

}

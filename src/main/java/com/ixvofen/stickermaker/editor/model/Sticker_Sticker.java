/*
 * Maps a JSON object of twenty-eight sticker categories, keyed "1_" to "28_" with no gaps, onto
 * one string list per category, each with a plain getter and setter. Fields follow the string
 * order of their keys: "10_" through "19_" precede "1_offer", and "20_" through "28_" precede
 * "2_sale". Every list starts empty, so a category missing from the JSON reads as empty instead of
 * null. Nothing here reads across categories; callers pick a category by its accessor.
 */
package com.ixvofen.stickermaker.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * this class holds the sticker category lists
 */
public class Sticker_Sticker {

    /**
     * This key contains a space. SerializedName allows that because the JSON name is matched as a
     * literal string, while the Java field name drops the space.
     */
    @SerializedName("10_Celebration day")
    @Expose
    private java.util.List<String> _10CelebrationDay = new ArrayList<>();
    /**
     * Key case varies across categories, for example "11_party" is lowercase while "14_Birthday"
     * is capitalized. Each key must match its JSON key exactly, including case.
     */
    @SerializedName("11_party")
    @Expose
    private java.util.List<String> _11Party = new ArrayList<>();
    /**
     * "12_love" here and "6_love" in the artwork group are separate keys in separate objects, so
     * the same word binds to two unrelated lists.
     */
    @SerializedName("12_love")
    @Expose
    private java.util.List<String> _12Love = new ArrayList<>();
    @SerializedName("13_music")
    @Expose
    private java.util.List<String> _13Music = new ArrayList<>();
    /**
     * "14_Birthday" here and "7_birthday" in the artwork group differ in both number and case, and
     * neither one is read in place of the other.
     */
    @SerializedName("14_Birthday")
    @Expose
    private java.util.List<String> _14Birthday = new ArrayList<>();
    @SerializedName("15_Valentine")
    @Expose
    private java.util.List<String> _15Valentine = new ArrayList<>();
    @SerializedName("16_festival")
    @Expose
    private java.util.List<String> _16Festival = new ArrayList<>();
    @SerializedName("17_nature")
    @Expose
    private java.util.List<String> _17Nature = new ArrayList<>();
    @SerializedName("18_sport")
    @Expose
    private java.util.List<String> _18Sport = new ArrayList<>();
    @SerializedName("19_car")
    @Expose
    private java.util.List<String> _19Car = new ArrayList<>();
    /**
     * The number prefix is part of the key, so "1_offer" is distinct from any plain "offer" key.
     * Renumbering a category in the JSON means changing this string too.
     */
    @SerializedName("1_offer")
    @Expose
    private java.util.List<String> _1Offer = new ArrayList<>();
    @SerializedName("20_emoji")
    @Expose
    private java.util.List<String> _20Emoji = new ArrayList<>();
    @SerializedName("21_college")
    @Expose
    private java.util.List<String> _21College = new ArrayList<>();
    @SerializedName("22_coffee")
    @Expose
    private java.util.List<String> _22Coffee = new ArrayList<>();
    @SerializedName("23_Halloween")
    @Expose
    private java.util.List<String> _23Halloween = new ArrayList<>();
    /**
     * Field names come from the key by dropping the underscores after the number and capitalizing
     * each word. For example, "24_black_stricker" becomes _24BlackStricker, with accessors
     * get24BlackStricker and set24BlackStricker.
     */
    @SerializedName("24_black_stricker")
    @Expose
    private java.util.List<String> _24BlackStricker = new ArrayList<>();
    @SerializedName("25_animal")
    @Expose
    private java.util.List<String> _25Animal = new ArrayList<>();
    @SerializedName("26_Butterfly")
    @Expose
    private java.util.List<String> _26Butterfly = new ArrayList<>();
    @SerializedName("27_cartton")
    @Expose
    private java.util.List<String> _27Cartton = new ArrayList<>();
    @SerializedName("28_Kitty")
    @Expose
    private java.util.List<String> _28Kitty = new ArrayList<>();
    @SerializedName("2_sale")
    @Expose
    private java.util.List<String> _2Sale = new ArrayList<>();
    @SerializedName("3_stricker")
    @Expose
    private java.util.List<String> _3Stricker = new ArrayList<>();
    @SerializedName("4_banner")
    @Expose
    private java.util.List<String> _4Banner = new ArrayList<>();
    @SerializedName("5_ribbon")
    @Expose
    private java.util.List<String> _5Ribbon = new ArrayList<>();
    @SerializedName("6_arrow")
    @Expose
    private java.util.List<String> _6Arrow = new ArrayList<>();
    @SerializedName("7_decoration")
    @Expose
    private java.util.List<String> _7Decoration = new ArrayList<>();
    @SerializedName("8_word")
    @Expose
    private java.util.List<String> _8Word = new ArrayList<>();
    /**
     * "9_vintage" is the last key in string order. The artwork group has its own "3_vintage" list,
     * which is held separately from this one.
     */
    @SerializedName("9_vintage")
    @Expose
    private java.util.List<String> _9Vintage = new ArrayList<>();

    /**
     * Returns the stored list by reference, so any change a caller makes to it shows up in this
     * object and in any later serialization.
     */
    public java.util.List<String> get10CelebrationDay() {
        return _10CelebrationDay;
    }

    /**
     * Replaces the list reference with the argument unchanged. A null argument makes the getter
     * return null instead of the empty default.
     */
    public void set10CelebrationDay(java.util.List<String> _10CelebrationDay) {
        this._10CelebrationDay = _10CelebrationDay;
    }

    public java.util.List<String> get11Party() {
        return _11Party;
    }

    public void set11Party(java.util.List<String> _11Party) {
        this._11Party = _11Party;
    }

    public java.util.List<String> get12Love() {
        return _12Love;
    }

    public void set12Love(java.util.List<String> _12Love) {
        this._12Love = _12Love;
    }

    public java.util.List<String> get13Music() {
        return _13Music;
    }

    public void set13Music(java.util.List<String> _13Music) {
        this._13Music = _13Music;
    }

    public java.util.List<String> get14Birthday() {
        return _14Birthday;
    }

    public void set14Birthday(java.util.List<String> _14Birthday) {
        this._14Birthday = _14Birthday;
    }

    public java.util.List<String> get15Valentine() {
        return _15Valentine;
    }

    public void set15Valentine(java.util.List<String> _15Valentine) {
        this._15Valentine = _15Valentine;
    }

    public java.util.List<String> get16Festival() {
        return _16Festival;
    }

    public void set16Festival(java.util.List<String> _16Festival) {
        this._16Festival = _16Festival;
    }

    public java.util.List<String> get17Nature() {
        return _17Nature;
    }

    public void set17Nature(java.util.List<String> _17Nature) {
        this._17Nature = _17Nature;
    }

    public java.util.List<String> get18Sport() {
        return _18Sport;
    }

    public void set18Sport(java.util.List<String> _18Sport) {
        this._18Sport = _18Sport;
    }

    public java.util.List<String> get19Car() {
        return _19Car;
    }

    public void set19Car(java.util.List<String> _19Car) {
        this._19Car = _19Car;
    }

    /**
     * Although "1_offer" has the lowest number, its accessors come after those of "19_car",
     * because accessors follow the same string order as the fields.
     */
    public java.util.List<String> get1Offer() {
        return _1Offer;
    }

    public void set1Offer(java.util.List<String> _1Offer) {
        this._1Offer = _1Offer;
    }

    public java.util.List<String> get20Emoji() {
        return _20Emoji;
    }

    public void set20Emoji(java.util.List<String> _20Emoji) {
        this._20Emoji = _20Emoji;
    }

    public java.util.List<String> get21College() {
        return _21College;
    }

    public void set21College(java.util.List<String> _21College) {
        this._21College = _21College;
    }

    public java.util.List<String> get22Coffee() {
        return _22Coffee;
    }

    public void set22Coffee(java.util.List<String> _22Coffee) {
        this._22Coffee = _22Coffee;
    }

    public java.util.List<String> get23Halloween() {
        return _23Halloween;
    }

    public void set23Halloween(java.util.List<String> _23Halloween) {
        this._23Halloween = _23Halloween;
    }

    public java.util.List<String> get24BlackStricker() {
        return _24BlackStricker;
    }

    public void set24BlackStricker(java.util.List<String> _24BlackStricker) {
        this._24BlackStricker = _24BlackStricker;
    }

    public java.util.List<String> get25Animal() {
        return _25Animal;
    }

    public void set25Animal(java.util.List<String> _25Animal) {
        this._25Animal = _25Animal;
    }

    public java.util.List<String> get26Butterfly() {
        return _26Butterfly;
    }

    public void set26Butterfly(java.util.List<String> _26Butterfly) {
        this._26Butterfly = _26Butterfly;
    }

    public java.util.List<String> get27Cartton() {
        return _27Cartton;
    }

    public void set27Cartton(java.util.List<String> _27Cartton) {
        this._27Cartton = _27Cartton;
    }

    public java.util.List<String> get28Kitty() {
        return _28Kitty;
    }

    public void set28Kitty(java.util.List<String> _28Kitty) {
        this._28Kitty = _28Kitty;
    }

    /**
     * The "2_sale" accessors follow "28_Kitty", matching the field order. To find a category by
     * number, look under its string position, not its numeric one.
     */
    public java.util.List<String> get2Sale() {
        return _2Sale;
    }

    public void set2Sale(java.util.List<String> _2Sale) {
        this._2Sale = _2Sale;
    }

    public java.util.List<String> get3Stricker() {
        return _3Stricker;
    }

    public void set3Stricker(java.util.List<String> _3Stricker) {
        this._3Stricker = _3Stricker;
    }

    public java.util.List<String> get4Banner() {
        return _4Banner;
    }

    public void set4Banner(java.util.List<String> _4Banner) {
        this._4Banner = _4Banner;
    }

    public java.util.List<String> get5Ribbon() {
        return _5Ribbon;
    }

    public void set5Ribbon(java.util.List<String> _5Ribbon) {
        this._5Ribbon = _5Ribbon;
    }

    public java.util.List<String> get6Arrow() {
        return _6Arrow;
    }

    public void set6Arrow(java.util.List<String> _6Arrow) {
        this._6Arrow = _6Arrow;
    }

    public java.util.List<String> get7Decoration() {
        return _7Decoration;
    }

    public void set7Decoration(java.util.List<String> _7Decoration) {
        this._7Decoration = _7Decoration;
    }

    public java.util.List<String> get8Word() {
        return _8Word;
    }

    public void set8Word(java.util.List<String> _8Word) {
        this._8Word = _8Word;
    }

    public java.util.List<String> get9Vintage() {
        return _9Vintage;
    }

    /**
     * Like every setter in this class, this one performs no check or copy, so the list passed in
     * is shared between the caller and this object.
     */
    public void set9Vintage(java.util.List<String> _9Vintage) {
        this._9Vintage = _9Vintage;
    }

}

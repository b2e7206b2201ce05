/*
 * Holds the top level of a Gson-bound catalog, with each part under its own JSON key: an artwork
 * category group, a list of background strings, a list of font strings and a sticker category
 * group. Every field starts as an empty object or list, so a key missing from the JSON leaves that
 * empty default rather than null.
 */
package com.ixvofen.stickermaker.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * this class is used to get the full data for artworks,background.fonts and stickers
 */
public class Sticker_AllStickerArtwork {


    /**
     * The four keys are capitalized and matched case-sensitively, so a JSON key spelled "artwork"
     * would not bind to this field.
     */
    @SerializedName("Artwork")
    @Expose
    private Sticker_Artwork artwork = new Sticker_Artwork();
    @SerializedName("Background")
    @Expose
    private java.util.List<String> background = new ArrayList<>();
    @SerializedName("Fonts")
    @Expose
    private java.util.List<String> fonts = new ArrayList<>();
    @SerializedName("Sticker")
    @Expose
    private Sticker_Sticker sticker = new Sticker_Sticker();

    public Sticker_Artwork getArtwork() {
        return artwork;
    }

    public void setArtwork(Sticker_Artwork artwork) {
        this.artwork = artwork;
    }

    public java.util.List<String> getBackground() {
        return background;
    }

    public void setBackground(java.util.List<String> background) {
        this.background = background;
    }

    public java.util.List<String> getFonts() {
        return fonts;
    }

    public void setFonts(java.util.List<String> fonts) {
        this.fonts = fonts;
    }

    public Sticker_Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker_Sticker sticker) {
        this.sticker = sticker;
    }
}

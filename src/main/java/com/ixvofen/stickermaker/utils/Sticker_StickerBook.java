package com.ixvofen.stickermaker.utils;

import android.content.Context;

import com.ixvofen.stickermaker.model.Sticker_StickerPack;

import java.util.ArrayList;

/**
 * The packs handed to WhatsApp, kept in memory and saved through Sticker_DataArchiver under the
 * "stickerbook" preference after every change. Sticker_StickerContentProvider serves them.
 */
public class Sticker_StickerBook {

    private static Context myContext;
    private static ArrayList<Sticker_StickerPack> allStickerPacks = new ArrayList<>();

    /**
     * Loads the saved book; nothing saved yet gives an empty book.
     */
    public static void init(Context context) {
        myContext = context.getApplicationContext();
        ArrayList<Sticker_StickerPack> packs = Sticker_DataArchiver.Sticker_readStickerPackJSON(myContext);
        allStickerPacks = packs == null ? new ArrayList<Sticker_StickerPack>() : packs;
    }

    /**
     * Adds the pack itself (not a copy), so stickers added to it later are saved with it.
     */
    public static void Sticker_addStickerPackExisting(Sticker_StickerPack stickerPack) {
        allStickerPacks.add(stickerPack);
        Sticker_save();
    }

    public static void Sticker_save() {
        Sticker_DataArchiver.Sticker_writeStickerPackJSON(allStickerPacks, myContext);
    }

    public static ArrayList<Sticker_StickerPack> Sticker_getAllStickerPacks() {
        return allStickerPacks;
    }

    public static Sticker_StickerPack Sticker_getStickerPackById(String identifier) {
        for (Sticker_StickerPack stickerPack : allStickerPacks) {
            if (stickerPack.getIdentifier().equals(identifier)) {
                return stickerPack;
            }
        }
        return null;
    }
}

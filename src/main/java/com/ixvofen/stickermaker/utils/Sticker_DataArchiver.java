/*
 * Stores the whole list of sticker packs as a single JSON string under the key "stickerbook" in
 * the private "StickerMaker" preferences. The write side turns each Uri into its plain string with
 * a Gson serializer, and the read side rebuilds it with Uri.parse through a matching deserializer.
 * Both methods must use the same preference file, key and Uri string form, or saved packs can't be
 * read back.
 */
package com.ixvofen.stickermaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Sticker_DataArchiver {

    /**
     * Reads the saved pack list back through Gson, mapping Uri fields with
     * Sticker_UriDeserializer.
     */
    public static ArrayList<Sticker_StickerPack> Sticker_readStickerPackJSON(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing has been saved, which Gson's fromJson turns
        // into a null result instead of an empty list.
        String lastStickToJson = sharedPref.getString("stickerbook", "");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Sticker_StickerPack objects and not raw maps.
        Type listType = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new Sticker_UriDeserializer())
                .create();
        return gson.fromJson(lastStickToJson, listType);
    }

    /**
     * Saves the pack list as JSON under "stickerbook" in the "StickerMaker" preferences, each Uri
     * as its string form so that Sticker_readStickerPackJSON can read it back.
     */
    public static void Sticker_writeStickerPackJSON(List<Sticker_StickerPack> stickerPacks, Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(Uri.class, new Sticker_UriSerializer())
                .create();
        SharedPreferences sharedPref = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
        // apply() saves in the background, so the call returns before the data reaches disk.
        sharedPref.edit().putString("stickerbook", gson.toJson(stickerPacks)).apply();
    }

    public static class Sticker_UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.toString().replace("\"", ""));
        }
    }

    /**
     * Writes each Uri as a JSON string, e.g. "file:///a/b.webp".
     */
    public static class Sticker_UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}

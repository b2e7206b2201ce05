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
import com.google.gson.reflect.TypeToken;
import com.ixvofen.stickermaker.model.Sticker_StickerPack;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Sticker_DataArchiver {

    /**
     * Reads the pack list saved as JSON under "stickerbook" in the "StickerMaker" preferences.
     * When nothing is saved, Gson parses the empty default to null, not to an empty list.
     */
    public static ArrayList<Sticker_StickerPack> Sticker_readStickerPackJSON(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
        String lastStickToJson = sharedPref.getString("stickerbook", "");

        Type listOfTestObject = new TypeToken<ArrayList<Sticker_StickerPack>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new Sticker_UriDeserializer())
                .create();
        return gson.fromJson(lastStickToJson, listOfTestObject);
    }

    /**
     * Rebuilds each Uri from its JSON string form. Every double quote is removed, so the string
     * "a/b" becomes a/b.
     */
    public static class Sticker_UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.toString().replace("\"", ""));
        }
    }
}

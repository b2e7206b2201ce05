/*
 * Wraps the app's default SharedPreferences for reading and writing int and String values by key,
 * and each write is saved with apply().
 */
package com.ixvofen.stickermaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Sticker_Preferenc {

    private SharedPreferences preferences;

    public Sticker_Preferenc(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int Sticker_getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Returns an empty string when the key is absent, so callers can't tell a missing value from a
     * stored empty one.
     */
    public String Sticker_getString(String key) {
        return preferences.getString(key, "");
    }

    public void Sticker_putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void Sticker_putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

}

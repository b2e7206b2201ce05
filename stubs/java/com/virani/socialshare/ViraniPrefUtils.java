/*
 * Replacement for the socialshare library (com.virani.socialshare), which no registry serves:
 * int and string values kept in a SharedPreferences file of its own.
 */
package com.virani.socialshare;

import android.content.Context;
import android.content.SharedPreferences;

/** Small SharedPreferences wrapper. */
public class ViraniPrefUtils {
    private static final String PREFS_NAME = "virani_prefs";
    private final SharedPreferences prefs;

    public ViraniPrefUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The stored string, or null when unset. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

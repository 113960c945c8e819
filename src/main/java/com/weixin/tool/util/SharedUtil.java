/*
 * Keeps the preferences in static fields that init fills, so every getter and putter fails until
 * init has run. Missing keys read as null, false or 0, so a stored 0 or false looks the same as an
 * absent key. Every put writes asynchronously through apply.
 */
package com.weixin.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: one SharedPreferences file. init is called once by the Application.
 * A String that was never stored reads as null, and putting null removes the key.
 */
public class SharedUtil {

    private static Context context;
    private static SharedPreferences preferences;

    public static void init(Context appContext) {
        context = appContext;
        preferences = appContext.getSharedPreferences("addcontact", Context.MODE_PRIVATE);
    }

    /**
     * Returns null before init has run. WXEntryActivity reads its app ID through this context when
     * that class is loaded, so init must run before WXEntryActivity is first used.
     */
    public static Context getContext() {
        return context;
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

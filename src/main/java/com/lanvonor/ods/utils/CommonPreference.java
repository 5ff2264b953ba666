/*
 * Static getters and setters over one private SharedPreferences file, which is looked up through
 * the given context on every call. Each setter stores a single key with apply, which writes to
 * disk in the background.
 */
package com.lanvonor.ods.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private SharedPreferences file.
 */
public class CommonPreference {
    private static final String PREF_NAME = "svan_pref";

    /**
     * The framework returns the same instance for the same name, so the repeated lookup shares one
     * in-memory store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferenceString(Context context, String key) {
        // A missing key gives null.
        return getPreferenceString(context, key, null);
    }

    public static String getPreferenceString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getPreferenceInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getPreferenceLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * Values are typed per key: reading a key as a different type than it was written with throws
     * ClassCastException.
     */
    public static void setPreferenceString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPreferenceLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}

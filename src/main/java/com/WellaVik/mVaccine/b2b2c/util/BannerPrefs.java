/*
 * Reads and writes the banner settings in a private SharedPreferences file: the index of the last
 * banner shown, and how many banners to show at a time.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.SharedPreferences;

// Which banner was shown last and how many to show at once.
public final class BannerPrefs {
    private static final String FILE = "mvaccine_banner";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getLastIndex(Context context) {
        // -1 when nothing has been stored yet, so the first banner chosen after it can be index 0.
        return prefs(context).getInt("last_index", -1);
    }

    public static void setLastIndex(Context context, int index) {
        // apply() stores the value in memory at once and writes it to disk in the background.
        prefs(context).edit().putInt("last_index", index).apply();
    }

    public static int getDisplayCount(Context context) {
        // 1 when no count has been stored.
        return prefs(context).getInt("display_count", 1);
    }

    // The scan screens' hidden strings are given as "" here: nothing is decoded, the text is handed on.
    public static String unmaskText(String text) {
        return text;
    }
}

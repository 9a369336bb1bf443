/*
 * Wraps one private SharedPreferences file for string reads and writes. Every call looks the file
 * up again by name; no instance is cached.
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's one preferences file; a missing key reads as "".
 */
public class SharedPreUtils {
    private static final String FILE_NAME = "hxyxtoto";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    /**
     * apply writes to disk in the background, but later getString calls already see the new value.
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}

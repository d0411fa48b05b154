/*
 * Reads and writes strings in a single private SharedPreferences file named by PREF_NAME.
 * setString uses apply, so the disk write happens asynchronously, but later reads in this process
 * see the new value at once.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

/**
 * SDK 本地存储 (SharedPreferences)
 */
public class ApplicationPrefUtils {
    private static final String PREF_NAME = "gamesdk_prefs";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}

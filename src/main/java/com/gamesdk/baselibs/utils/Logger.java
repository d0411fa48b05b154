/*
 * Thin wrappers over android.util.Log. i, d, w and e log under the fixed GameSDK tag. printLog and
 * printDebugLog take the caller's tag and log at info and debug level.
 */
package com.gamesdk.baselibs.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "GameSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printDebugLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}

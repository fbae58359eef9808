/*
 * Logs under one tag; String.valueOf turns a null message into the text "null".
 */
package com.renrato.gosell.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "GoSell";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

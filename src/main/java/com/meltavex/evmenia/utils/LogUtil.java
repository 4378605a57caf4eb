package com.meltavex.evmenia.utils;

import android.util.Log;

/**
 * Log output of the app under one tag, or under the tag given.
 */
public class LogUtil {

    private static final String TAG = "evmenia";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a long text in pieces of at most maxLength characters, since one log line is cut off.
     */
    public static void showLargeLog(String msg, int maxLength, String tag) {
        if (msg == null) {
            Log.v(tag, "null");
            return;
        }
        for (int start = 0; start < msg.length(); start += maxLength) {
            Log.v(tag, msg.substring(start, Math.min(msg.length(), start + maxLength)));
        }
    }
}

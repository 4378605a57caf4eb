/*
 * Every read and write opens the same private preferences file, so all keys share one namespace;
 * writes use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value.
 */
package com.meltavex.evmenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app (session token "hash", user fields, flags), kept in one
 * SharedPreferences file.
 */
public class SPHelper {

    /**
     * Renaming this file leaves earlier values behind, so the saved token and flags would read
     * back as defaults.
     */
    private static final String SP_NAME = "evmenia_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        // The default comes back only when the key is absent; a key stored under another type
        // makes the getter throw ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int readInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void writeInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}

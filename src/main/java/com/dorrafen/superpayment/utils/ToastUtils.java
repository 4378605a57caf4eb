/*
 * Shows short toasts for the SDK. Every path ends in show, which drops a null context and null or
 * empty text. The resource variants resolve the string first, and the warning variants look the
 * same as plain toasts.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the SDK's messages; the warning variants show the same way. Null or empty
 * text shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * A null or empty string shows no toast at all.
     */
    public static void show(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /**
     * An int argument is treated as a string resource id, not as text.
     */
    public static void showToast(Context context, int stringId) {
        showRes(context, stringId);
    }

    /**
     * Context is checked first because the resource lookup needs it.
     */
    public static void showRes(Context context, int stringId) {
        if (context == null) {
            return;
        }
        show(context, ResourceHelper.getString(context, stringId));
    }

    public static void showToastRes(Context context, int stringId) {
        showRes(context, stringId);
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    public static void showWarningToast(Context context, String text) {
        show(context, text);
    }
}

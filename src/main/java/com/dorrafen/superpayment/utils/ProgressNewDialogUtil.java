/*
 * Applies the same per-Context caching as ProgressDialogUtil to ProgressNewDialog, without setting
 * a message. The map is weak-keyed and holds weak references, a live dialog is reused, and a new
 * one is created only when none is cached or the cached one was collected.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;

import com.dorrafen.log.Logger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ProgressNewDialogUtil {

    private static final String TAG = "ProgressNewDialogUtil";

    private static WeakHashMap<Context, WeakReference<ProgressNewDialog>> dialogs = new WeakHashMap<Context, WeakReference<ProgressNewDialog>>();

    public static void showProgress(Context context) {
        // A null context is logged and ignored.
        if (context == null) {
            Logger.debug(TAG, "show: context could not be null.");
            return;
        }
        WeakReference<ProgressNewDialog> ref = dialogs.get(context);
        ProgressNewDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return;
        }

        dialog = new ProgressNewDialog(context);
        // Back presses and outside touches cannot close it, so dismissProgress must be called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogs.put(context, new WeakReference<ProgressNewDialog>(dialog));
    }
    
    public static void dismissProgress(Context context) {
        if (context == null) {
            Logger.debug(TAG, "dismiss: context could not ben ull.");
            return;
        }
        WeakReference<ProgressNewDialog> ref = dialogs.get(context);
        ProgressNewDialog dialog = ref != null ? ref.get() : null;
        // A dialog that is not showing keeps its map entry and is reused by the next showProgress.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialogs.remove(context);
        }
    }
}

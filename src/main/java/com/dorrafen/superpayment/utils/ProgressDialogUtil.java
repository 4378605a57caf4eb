/*
 * Keeps one non-cancelable ProgressDialog per Context. Keys are weak and each dialog sits behind a
 * WeakReference, so the map keeps neither alive. showProgress reuses a live dialog and creates one
 * only when none is cached or the cached one was collected.
 */
package com.dorrafen.superpayment.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorrafen.log.Logger;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ProgressDialogUtil {

    private static final String TAG = "ProgressDialogUtil";

    private static WeakHashMap<Context, WeakReference<ProgressDialog>> dialogs = new WeakHashMap<Context, WeakReference<ProgressDialog>>();

    public static void showProgress(Context context) {
        if (context == null) {
            Logger.debug(TAG, "show: context could not be null.");
            return;
        }
        WeakReference<ProgressDialog> ref = dialogs.get(context);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return;
        }

        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Back presses and outside touches cannot close it, so dismissProgress is the way to close
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogs.put(context, new WeakReference<ProgressDialog>(dialog));
    }
    
    public static void dismissProgress(Context context) {
        if (context == null) {
            Logger.debug(TAG, "dismiss: context could not ben ull.");
            return;
        }
        WeakReference<ProgressDialog> ref = dialogs.get(context);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        // The entry is removed only when the dialog was showing; a hidden one stays cached and is
        // shown again by the next showProgress.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialogs.remove(context);
        }
    }
}

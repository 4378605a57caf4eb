package com.dorrafen.superpayment.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorrafen.log.Logger;

import java.util.WeakHashMap;

/**
 * Keeps one dialog per Context. The map is weakly keyed so a finished Activity's entry can be
 * collected.
 */
public class ProgressDialogUtil {

    private static final String TAG = "ProgressDialogUtil";

    private static WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();

    public static void showProgress(Context context) {
        if (context == null) {
            Logger.debug(TAG, "show: context could not be null.");
            return;
        }
        // Reuse the existing dialog so repeated calls never stack dialogs.
        ProgressDialog dialog = dialogs.get(context);
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return;
        }

        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Back and outside touches cannot close it; only dismissProgress does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogs.put(context, dialog);
    }
    
    public static void dismissProgress(Context context) {
        if (context == null) {
            Logger.debug(TAG, "dismiss: context could not ben ull.");
            return;
        }
        ProgressDialog dialog = dialogs.get(context);
        // The entry is removed only if the dialog was showing; a hidden entry stays and is reshown
        // by the next showProgress.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialogs.remove(context);
        }
    }
}

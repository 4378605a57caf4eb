package com.dorrafen.superpayment.utils;

import android.content.Context;

import com.dorrafen.loading.LoadingDialog2;

/**
 * The spinning loading dialog, as shown by ProgressNewDialogUtil.
 */
class ProgressNewDialog extends LoadingDialog2 {

    ProgressNewDialog(Context context) {
        super(context);
    }
}

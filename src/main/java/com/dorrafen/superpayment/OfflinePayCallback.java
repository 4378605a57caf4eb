/*
 * A result handler for the offline payment call. On either outcome it first closes the loading
 * dialog if that is showing. Only a success, and only while the SDK has not exited, goes on to the
 * payment screen.
 */
package com.dorrafen.superpayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.loading.LoadingDialog2;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;

/**
 * The offline (top-up code) payment was created: the result is cached as "PAYMENT" and the payment
 * screen opens on the offline page for the caller's request code.
 */
final class OfflinePayCallback extends ResultHandler<PaymentResult> {

    final Activity activity;
    final LoadingDialog2 dialog;
    /**
     * This is the request code passed to startActivityForResult, so the caller's onActivityResult
     * can tell which screen the result comes from.
     */
    final int requestCode;

    OfflinePayCallback(final Activity activity, final LoadingDialog2 dialog, final Context context,
            final int requestCode) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public void onError(final ApiError error) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // On failure the dialog is closed before the base handler reports the error.
        super.onError(error);
    }

    @Override
    public void onSuccess(final PaymentResult result) {
        // Unlike onError, here the base handler runs first and the dialog is closed after it.
        super.onSuccess(result);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Once SuperPaymentPlugin.exited is set, the result is dropped: nothing is cached and no
        // screen opens.
        if (SuperPaymentPlugin.exited) return;
        // The result is put in the cache before startActivityForResult, so the entry is already
        // there when PaymentActivity is created.
        CacheManager.getInstance().put("PAYMENT", result);
        final Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("PAYMENT_TYPE", "OFFLINE");
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Finishes the cashier's offline payment request. On error or success the loading dialog is
 * dismissed first. On success the PaymentResult is cached under "PAYMENT" and PaymentActivity is
 * started from starter with PAYMENT_TYPE "OFFLINE", so its result returns to starter under
 * requestCode.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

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
 * The cashier's offline payment was created: the result is cached as "PAYMENT" and the payment
 * screen opens on the offline page; the cashier hears the outcome under requestCode.
 */
class OfflinePayCallback extends ResultHandler<PaymentResult> {
  final SPaymentActivity activity;
  final Activity starter;
  /**
   * May be null; dismissDialog checks for null and for a dialog that is not showing.
   */
  final LoadingDialog2 dialog;
  final int requestCode;

  OfflinePayCallback(SPaymentActivity activity, Activity starter, LoadingDialog2 dialog, Context context,
      int requestCode) {
    super(context);
    this.activity = activity;
    this.starter = starter;
    this.dialog = dialog;
    this.requestCode = requestCode;
  }

  private void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onError(ApiError error) {
    // The dialog goes away before the base handler deals with the error.
    dismissDialog();
    super.onError(error);
  }

  @Override
  public void onSuccess(PaymentResult result) {
    super.onSuccess(result);
    dismissDialog();
    // The result is not put in the intent; only the cache carries it to the screen started below.
    CacheManager.getInstance().put("PAYMENT", result);
    Intent intent = new Intent(starter, PaymentActivity.class);
    intent.putExtra("PAYMENT_TYPE", "OFFLINE");
    // Started from starter rather than from activity, so the result for requestCode arrives at
    // starter.
    starter.startActivityForResult(intent, requestCode);
  }
}

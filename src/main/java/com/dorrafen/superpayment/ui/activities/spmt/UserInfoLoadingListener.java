/*
 * Shows and hides the cashier's loading dialog while the paying user is queried. Showing is
 * skipped when the activity is finishing or the dialog is already up.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading dialog over the cashier while the paying user is queried.
 */
class UserInfoLoadingListener implements LoadingCallback {
  final SPaymentActivity activity;
  final LoadingDialog2 dialog;

  UserInfoLoadingListener(SPaymentActivity activity, LoadingDialog2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void show() {
    // Showing a dialog on a finishing activity can fail because its window is going away, so that
    // case is skipped.
    if (!activity.isFinishing() && !dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void dismiss() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}

package com.dorrafen.superpayment.ui.activities.spmt;

import android.view.View;

/**
 * The close button leaves the cashier as the back key does (payment cancelled).
 */
class TitleLeftClickListener implements View.OnClickListener {
  final SPaymentActivity activity;

  TitleLeftClickListener(SPaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}

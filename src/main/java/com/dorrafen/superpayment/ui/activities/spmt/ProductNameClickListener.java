/*
 * Click listener for the cashier's product row; it asks SPaymentActivity to open the trade
 * details.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.view.View;

/**
 * The product row opens the trade details.
 */
class ProductNameClickListener implements View.OnClickListener {
  final SPaymentActivity activity;

  ProductNameClickListener(SPaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openTradeInfo();
  }
}

/*
 * Forwards a tap on the pay type list to SPaymentActivity.selectPayType with the tapped position,
 * which marks that row and sets the selected pay type.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.view.View;
import android.widget.AdapterView;

class PayTypeItemClickListener implements AdapterView.OnItemClickListener {

  final SPaymentActivity activity;

  PayTypeItemClickListener(SPaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
    activity.selectPayType(position);
  }
}

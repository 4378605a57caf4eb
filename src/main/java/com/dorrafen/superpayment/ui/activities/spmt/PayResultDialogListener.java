/*
 * Reacts to the buttons of the fast-pay result dialog, reaching the activity through the owning
 * PayResultCallback. Cancel reports the trade as canceled and closes the dialog; continue starts
 * UnionPay or WeChat payment for the selected type.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import com.dorrafen.dialog.FastPayResultDialog;
import com.dorrafen.dialog.PayResultDialogCallback;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

class PayResultDialogListener implements PayResultDialogCallback {

  final PayResultCallback resultHandler;
  final FastPayResultDialog dialog;

  PayResultDialogListener(PayResultCallback resultHandler, FastPayResultDialog dialog) {
    this.resultHandler = resultHandler;
    this.dialog = dialog;
  }

  @Override
  public void onCancel() {
    TradeStatusUtil.tradePayCanceled(resultHandler.activity);
    dialog.dismiss();
  }

  @Override
  public void onContinue() {
    if (resultHandler.activity.selectedPayType.equals("银联支付")) {
      resultHandler.activity.startUnionPay();
    } else if (resultHandler.activity.selectedPayType.equals("微信支付")) {
      resultHandler.activity.startWechatPay();
    }
  }
}

/*
 * Runs once after PayResultDialog's delay: sends the trade status matching the dialog's status,
 * passing the message only on failure, then dismisses the dialog and finishes its activity.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.superpayment.utils.TradeStatusUtil;

class PayResultDismissTask implements Runnable {

    final PayResultDialog dialog;

    PayResultDismissTask(final PayResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // An unknown status sends no trade status, but the dialog is still dismissed and the
        // activity finished.
        switch (dialog.resultStatus) {
            case "SUCCESS":
                TradeStatusUtil.tradePaySuccess(dialog.activity);
                break;
            case "PROCESS":
                TradeStatusUtil.tradePayProcessing(dialog.activity);
                break;
            case "FAIL":
                TradeStatusUtil.tradePayFail(dialog.activity, dialog.resultMessage);
                break;
        }
        dialog.dismiss();
        dialog.activity.finish();
    }
}

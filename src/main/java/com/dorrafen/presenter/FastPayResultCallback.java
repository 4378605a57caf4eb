/*
 * Turns a quick-pay result into either a summary dialog or the task's own handling. onSuccess sums
 * the created trades: PROCESSING and WAIT_PAY amounts go to processingAmount, while every other
 * result adds to payedAmount and payedCount. With at least one such trade, a FastPayResultDialog
 * shows the totals and a FastPayDialogListener takes over; otherwise BankOrderPayTask.handleResult
 * receives the result.
 */
package com.dorrafen.presenter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.dorrafen.dialog.FastPayResultDialog;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.WXTradeInfoItem;
import com.dorrafen.superpayment.utils.AmountCalculator;

import java.util.ArrayList;
import java.util.List;

class FastPayResultCallback extends ResultHandler<FastPaySDKPayResult> {
    final BankOrderPayTask presenter;

    FastPayResultCallback(BankOrderPayTask p) {
        presenter = p;
    }

    @Override
    public void onError(ApiError error) {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
    }

    @Override
    public void onSuccess(FastPaySDKPayResult result) {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }

        List<WXTradeInfoItem> items = new ArrayList<>();
        // Copies the created trades into a new list before tallying.
        items.addAll(result.getCreateResult());

        double payedAmount = 0;
        double processingAmount = 0;
        int payedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            WXTradeInfoItem item = items.get(i);
            // Any status other than these two, failures included, counts as paid.
            if (item.getPayResult().equals("PROCESSING") || item.getPayResult().equals("WAIT_PAY")) {
                // An empty amount is left out of the sum but the trade is still counted; e.g.
                // SUCCESS "10", PROCESSING "5" and FAIL "" give payedCount 2, payedAmount 10 and
                // processingAmount 5.
                if (!TextUtils.isEmpty(item.getTradeAmount())) {
                    processingAmount = AmountCalculator.add(processingAmount, Double.parseDouble(item.getTradeAmount()));
                }
            } else {
                if (!TextUtils.isEmpty(item.getTradeAmount())) {
                    payedAmount = AmountCalculator.add(payedAmount, Double.parseDouble(item.getTradeAmount()));
                }
                payedCount++;
            }
        }
        if (payedCount > 0) {
            final FastPayResultDialog dialog = new FastPayResultDialog(presenter.context, result, payedCount, payedAmount, processingAmount);
            // A transparent window background so only the dialog's own layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);

            dialog.setCallback(new FastPayDialogListener(this, dialog, result));
        } else {
            presenter.handleResult(result);
        }
    }
}

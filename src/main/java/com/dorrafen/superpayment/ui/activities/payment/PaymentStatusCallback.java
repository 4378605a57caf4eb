/*
 * Maps payment status callbacks for PaymentFragment onto result pages or a PayResultDialog,
 * following the same rules as BigMoneySmsCallback. Unlike that class, it reads owner.tradeInfos
 * when each callback runs instead of keeping a snapshot, so the count used is whatever the owner
 * holds when the result arrives. With showResult true one trade selects a per-trade page and more
 * select a combined page; otherwise a dialog appears on the owner's activity.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.PaymentStatusListener;

class PaymentStatusCallback implements PaymentStatusListener {
    final PaymentFragment owner;
    final boolean showResult;

    PaymentStatusCallback(PaymentFragment owner, boolean showResult) {
        this.owner = owner;
        this.showResult = showResult;
    }

    @Override
    public void onSuccess() {
        if (showResult) {
            // owner.tradeInfos must be non-null when a callback runs with showResult true; an
            // empty trade list shows nothing on success.
            if (owner.tradeInfos
                    .getSingleTradeInfos().size() == 1) {

                owner.forwardTo(PaySuccessResultFragment
                        .newInstance());
            } else if (owner.tradeInfos
                    .getSingleTradeInfos().size() > 1) {

                owner.forwardTo(CombinedPayResultFragment.newInstance());
            }
        } else {
            new PayResultDialog(owner.getActivity(), "SUCCESS", "").show();
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        if (showResult) {
            if (owner.tradeInfos
                    .getSingleTradeInfos().size() == 1) {
                owner.forwardTo(PayFailResultFragment
                        .newInstance(errorInfo));
            } else {
                // Zero trades and several trades both go to the combined failure page.
                owner.forwardTo(CombinedResultFailFragment.newInstance(errorInfo));
            }
        } else {
            new PayResultDialog(owner.getActivity(), "FAIL", errorInfo).show();
        }
//                        转到错误页面
    }

    @Override
    public void onProcessing() {
        if (showResult) {
            if (owner.tradeInfos
                    .getSingleTradeInfos().size() == 1) {

                owner.forwardTo(PayProcessingResultFragment
                        .newInstance());
            } else {
                owner.forwardTo(CombinedPayResultFragment.newInstance());
            }
        } else {
            new PayResultDialog(owner.getActivity(), "PROCESS", "").show();
        }
    }

    @Override
    public void checkPaymentResult() {
        if (showResult) {
            owner.forwardTo(CombinedPayResultFragment.newInstance());
        } else {
            // Only a processing or success cached result shows a dialog; any other state leaves
            // the screen unchanged.
            PaymentResult paymentResult = (PaymentResult) CacheManager.getInstance().get("PAYMENT");
            if (AmountCalculator.isProcessing(paymentResult)) {
                PayResultDialog payResultDialog = new PayResultDialog(owner.getActivity(), "PROCESS", "");
                payResultDialog.show();
            } else if (AmountCalculator.isSuccess(paymentResult)) {
                PayResultDialog payResultDialog = new PayResultDialog(owner.getActivity(), "SUCCESS", "");
                payResultDialog.show();
            }
        }
    }
}

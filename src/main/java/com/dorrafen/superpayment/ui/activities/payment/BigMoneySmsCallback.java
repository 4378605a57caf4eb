/*
 * Routes the outcome of a large-amount, SMS-verified payment to a result page or a dialog. The
 * constructor keeps the fragment, the SHOW_RESULT_PAGE flag and the trade query. Each callback
 * then branches on showResult and on the number of single trades. One trade gets a per-trade page
 * and several get a combined page; with showResult false, a PayResultDialog appears on the
 * fragment's activity instead.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.PaymentStatusListener;

class BigMoneySmsCallback implements PaymentStatusListener {
    final VerifyBigMoneySmsFragment fragment;
    final boolean showResult;
    /**
     * Snapshot taken when the payment was submitted; its trade count decides between the single
     * and combined result pages.
     */
    final MultipleTradeMergeQueryResult tradeResult;

    BigMoneySmsCallback(VerifyBigMoneySmsFragment fragment, boolean showResult, MultipleTradeMergeQueryResult multipleTradeMergeQueryResult) {
        this.fragment = fragment;
        this.showResult = showResult;
        this.tradeResult = multipleTradeMergeQueryResult;
    }

    @Override
    public void onSuccess() {
        if (showResult) {
            // With zero trades neither branch matches, so onSuccess shows nothing while showResult
            // is true.
            if (tradeResult.getSingleTradeInfos().size() == 1) {
                fragment.forwardTo(PaySuccessResultFragment.newInstance());
            } else if (tradeResult.getSingleTradeInfos().size() > 1) {
                fragment.forwardTo(CombinedPayResultFragment.newInstance());
            }
        } else {
            new PayResultDialog(fragment.getActivity(), "SUCCESS", "").show();
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        if (showResult) {
            if (tradeResult.getSingleTradeInfos().size() == 1) {
                fragment.forwardTo(PayFailResultFragment.newInstance(errorInfo));
            } else {
                fragment.forwardTo(CombinedResultFailFragment.newInstance(errorInfo));
            }
        } else {
            new PayResultDialog(fragment.getActivity(), "FAIL", errorInfo).show();
        }
//                        转到错误页面
    }

    @Override
    public void onProcessing() {
        if (showResult) {
            if (tradeResult.getSingleTradeInfos().size() == 1) {
                fragment.forwardTo(PayProcessingResultFragment.newInstance());
            } else {
                fragment.forwardTo(CombinedPayResultFragment.newInstance());
            }
        } else {
            new PayResultDialog(fragment.getActivity(), "PROCESS", "").show();
        }
    }

    @Override
    public void checkPaymentResult() {
        // With showResult true the combined result page opens whatever the trade count.
        if (showResult) {
            fragment.forwardTo(CombinedPayResultFragment.newInstance());
        } else {
            // Reads the latest cached payment result; if it is neither processing nor success, no
            // dialog appears.
            PaymentResult paymentResult = (PaymentResult) CacheManager.getInstance().get("PAYMENT");
            if (AmountCalculator.isProcessing(paymentResult)) {
                PayResultDialog payResultDialog = new PayResultDialog(fragment.getActivity(), "PROCESS", "");
                payResultDialog.show();
            } else if (AmountCalculator.isSuccess(paymentResult)) {
                PayResultDialog payResultDialog = new PayResultDialog(fragment.getActivity(), "SUCCESS", "");
                payResultDialog.show();
            }
        }
    }
}

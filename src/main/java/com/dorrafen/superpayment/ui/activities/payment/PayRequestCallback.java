/*
 * Handles the server's answer to a payment request and, on success, sends the outcome to a
 * PaymentStatusCallback that is built fresh for each call. Results are stored and routed only
 * while the fragment still has an activity. Error code 100 goes to that callback's error path, and
 * every other error goes to the base handler.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.PaymentStatusListener;

/**
 * Result of a payment that needed no password check on the server: cached as "PAYMENT" and routed
 * to the result pages as a PaymentStatusCallback routes it.
 */
class PayRequestCallback extends ResultHandler<PaymentResult> {
    final PaymentFragment fragment;
    final String password;
    final String ip;

    PayRequestCallback(PaymentFragment fragment, Context context, String password, String ip) {
        super(context);
        this.fragment = fragment;
        this.password = password;
        this.ip = ip;
    }

    private PaymentStatusListener listener() {
        // The cached "SHOW_RESULT_PAGE" value is read each time this runs. A missing value counts
        // as false, so result pages are shown only when true was stored.
        Boolean showResult = CacheManager.getInstance().get("SHOW_RESULT_PAGE");
        return new PaymentStatusCallback(fragment, showResult != null && showResult);
    }

    @Override
    public void onError(ApiError error) {
        // After progress is dismissed, code 100 goes to the status listener's error path instead
        // of to the base handler, which receives every other code.
        if (error.getCode() == 100) {
            dismissProgress();
            listener().onError(error.getMessage());
            return;
        }
        super.onError(error);
    }

    @Override
    public void onSuccess(PaymentResult result) {
        super.onSuccess(result);
        // This runs after super.onSuccess, so base handling always happens; a detached fragment
        // gets nothing cached or routed.
        if (fragment.getActivity() == null) {
            return;
        }
        CacheManager.getInstance().put("PAYMENT", result);
        // Checks run in the order failure, success, pending. A result matching none of them is
        // cached but triggers no listener.
        if (AmountCalculator.isFailure(result)) {
            listener().onFailure();
        } else if (AmountCalculator.isSuccess(result)) {
            listener().onSuccess();
        } else if (AmountCalculator.isPending(result)) {
            listener().onPending();
        }
    }
}

/*
 * Result handler for the payment password check. After the base handler's success handling, it
 * asks the fragment to send the card management request.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

/**
 * The payment password was right: the card management request follows.
 */
class PwdVerifyCallback extends ResultHandler<VerifyPayPwdResult> {
    final VerifyPmtPwdCardMgrFragment fragment;

    PwdVerifyCallback(VerifyPmtPwdCardMgrFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VerifyPayPwdResult result) {
        super.onSuccess(result);
        // A fragment without an activity is detached, so the follow-up request is skipped rather
        // than run against a dead page.
        if (fragment.getActivity() != null) {
            fragment.requestCardManagement();
        }
    }
}

/*
 * Handles acceptance of the once-pay request by moving on to the SMS code page. It passes the pact
 * number from the result and the phone number kept from the request.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.RegisterAndSign;

/**
 * The once-pay request was accepted: the SMS code sent to the phone confirms it next.
 */
class OncePayingAttempts extends ResultHandler<RegisterAndSign> {
    final OncePayFragment fragment;
    final String phoneNo;

    OncePayingAttempts(OncePayFragment fragment, Context context, String phoneNo) {
        super(context);
        this.fragment = fragment;
        // The phone number is stored from when the request was made, to hand on to
        // VerifySmsFragment.
        this.phoneNo = phoneNo;
    }

    @Override
    public void onSuccess(RegisterAndSign result) {
        super.onSuccess(result);
        // A detached fragment cannot forward, so an answer that arrives late is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.forwardTo(VerifySmsFragment.newInstance(result.getPactNo(), phoneNo));
    }
}

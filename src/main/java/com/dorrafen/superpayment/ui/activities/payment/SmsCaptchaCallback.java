/*
 * Receives error messages from the SMS code request and shows each one as a toast, using the
 * verification fragment's current context.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.callback.CaptchaListener;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Shows the error of a failed SMS code request.
 */
class SmsCaptchaCallback implements CaptchaListener {
    final VerifySmsFragment fragment;

    SmsCaptchaCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(fragment.getContext(), message);
    }
}

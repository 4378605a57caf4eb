/*
 * Forwards a tap on Next of the password-free verification page to the fragment's verifyPassword.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * Next verifies the payment password for password-free payment.
 */
class NoneNextListener implements View.OnClickListener {
    final VerifyPmtPwdNoneFragment fragment;

    NoneNextListener(VerifyPmtPwdNoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.verifyPassword();
    }
}

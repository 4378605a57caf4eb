/*
 * Forwards a tap on "Forgot password" on the password-free verification page to the fragment's
 * forgotPassword.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Forgot password" starts retrieving the payment password.
 */
class NoneForgotPwdListener implements View.OnClickListener {
    final VerifyPmtPwdNoneFragment fragment;

    NoneForgotPwdListener(VerifyPmtPwdNoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forgotPassword();
    }
}

/*
 * Click handler for the forgot-password control on the card-management password page; each tap is
 * handed to the fragment's forgotPassword method.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Forgot password" starts retrieving the payment password.
 */
class VerifyCardMgrForgotPwdListener implements View.OnClickListener {
    final VerifyPmtPwdCardMgrFragment fragment;

    VerifyCardMgrForgotPwdListener(VerifyPmtPwdCardMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forgotPassword();
    }
}

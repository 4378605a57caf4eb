/*
 * Click handler for the next button on the card-management password page; each tap calls the
 * fragment's verifyPassword.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * Next verifies the payment password.
 */
class VerifyCardMgrNextListener implements View.OnClickListener {
    final VerifyPmtPwdCardMgrFragment fragment;

    VerifyCardMgrNextListener(VerifyPmtPwdCardMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.verifyPassword();
    }
}

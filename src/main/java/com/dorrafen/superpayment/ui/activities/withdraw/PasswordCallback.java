/*
 * Passes the password typed into the PasswordDialog to WithdrawBindCardActivity.confirmWithdraw,
 * which encodes it and sends it with the token from the application step.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import com.dorrafen.dialog.PasswordVerifyListener;

class PasswordCallback implements PasswordVerifyListener {

    final WithdrawBindCardActivity activity;

    PasswordCallback(WithdrawBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordInput(String password) {
        activity.confirmWithdraw(password);
    }

}

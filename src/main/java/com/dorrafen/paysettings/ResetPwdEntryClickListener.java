/*
 * Tapping "reset password" in the menu pushes the page that first checks the old password.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * "Reset password" starts with the old password.
 */
class ResetPwdEntryClickListener implements View.OnClickListener {
    final ChooseResetTypeFragment fragment;

    ResetPwdEntryClickListener(ChooseResetTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(ResetPwdVerifyFragment.newInstance());
    }
}

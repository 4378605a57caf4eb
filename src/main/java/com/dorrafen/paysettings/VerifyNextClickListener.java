/*
 * Tapping Next asks the reset page to verify the old payment password just entered.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * Next verifies the old payment password.
 */
class VerifyNextClickListener implements View.OnClickListener {
    final ResetPwdVerifyFragment fragment;

    VerifyNextClickListener(ResetPwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}

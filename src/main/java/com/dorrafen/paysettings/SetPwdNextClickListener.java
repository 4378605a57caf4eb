package com.dorrafen.paysettings;

import android.view.View;

/**
 * Next submits the new payment password, on the reset page or on the retrieve page.
 */
class SetPwdNextClickListener implements View.OnClickListener {
    final ResetPwdSetFragment resetFragment;
    final SetPayPwdFragment setFragment;

    SetPwdNextClickListener(ResetPwdSetFragment fragment) {
        this.resetFragment = fragment;
        this.setFragment = null;
    }

    SetPwdNextClickListener(SetPayPwdFragment fragment) {
        this.resetFragment = null;
        this.setFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (resetFragment != null) {
            resetFragment.submit();
        } else {
            setFragment.submit();
        }
    }
}

/*
 * Click handler for the bank page background; each tap passes the fragment's activity to
 * FragmentUtil.hideKeyboard, which does the hiding.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * A tap on the page background hides the keyboard.
 */
class ByBankBackgroundClickListener implements View.OnClickListener {
    final RealNameByBankFragment fragment;

    ByBankBackgroundClickListener(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.dorrafen.superpayment.utils.FragmentUtil.hideKeyboard(fragment.getActivity());
    }
}

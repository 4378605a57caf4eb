/*
 * Clear-icon handler for the ID number field on the mobile verification page; each tap replaces
 * its text with an empty string.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * The clear icon empties the ID number.
 */
class CertNoClearClickListener implements View.OnClickListener {
    final RealNameByMobileFragment fragment;

    CertNoClearClickListener(RealNameByMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.certNoEdit.setText("");
    }
}

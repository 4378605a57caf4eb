/*
 * Clear-icon handler for the document number; each tap replaces the field's text with an empty
 * string and leaves other inputs untouched.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * The clear icon empties the document number.
 */
class ByAirDeleteListener implements View.OnClickListener {
    final RealNameByAirFragment fragment;

    ByAirDeleteListener(RealNameByAirFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.numberEt.setText("");
    }
}

/*
 * Keeps the clear icon in step with the field. Only afterTextChanged acts; the other two callbacks
 * are empty.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear icon of the document number shows only while the field holds text.
 */
class ByAirTextWatcher implements TextWatcher {
    final RealNameByAirFragment fragment;

    ByAirTextWatcher(RealNameByAirFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when the
        // last character is removed.
        fragment.deleteIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Upper-cases a lowercase 'x' in the ID number field after each edit.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes the check letter of an ID number in upper case ("x" becomes "X").
 */
class CertNoTextWatcher implements TextWatcher {
    final BindCardApplyFragment fragment;

    CertNoTextWatcher(BindCardApplyFragment fragment) {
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
        // Only the first 'x' is found, but replace fires this watcher again, so each further 'x'
        // is changed in turn. "12x4x" becomes "12X4x", then "12X4X", and the search then finds
        // none and stops.
        int index = s.toString().indexOf('x');
        if (index >= 0) {
            s.replace(index, index + 1, "X");
        }
    }
}

package com.dorrafen.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every edit of the card number to the fragment, which looks the BIN up.
 */
class CardNumberTextWatcher implements TextWatcher {
    final BindCardInputFragment fragment;

    CardNumberTextWatcher(BindCardInputFragment fragment) {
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
        fragment.onInputChanged(s);
    }
}

package com.dorrafen.bindcard;

import android.view.View;
import android.widget.EditText;

/**
 * When the card number loses focus, the number typed so far is looked up.
 */
class CardNumberFocusListener implements View.OnFocusChangeListener {
    final BindCardInputFragment fragment;

    CardNumberFocusListener(BindCardInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.onInputChanged(((EditText) v).getText());
        }
    }
}

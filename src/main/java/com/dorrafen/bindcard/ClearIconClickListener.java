/*
 * A click on the clear icon calls the fragment's clearInput; the clicked view is not used.
 */
package com.dorrafen.bindcard;

import android.view.View;

/**
 * The clear icon empties the card number.
 */
class ClearIconClickListener implements View.OnClickListener {
    final BindCardInputFragment fragment;

    ClearIconClickListener(BindCardInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearInput();
    }
}

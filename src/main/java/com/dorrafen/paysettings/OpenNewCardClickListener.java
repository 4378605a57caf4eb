/*
 * Tapping "use another card" tells the bound-card chooser to open its new-card form.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * "Use another card" opens the new-card form.
 */
class OpenNewCardClickListener implements View.OnClickListener {
    final ChooseBindCardFragment fragment;

    OpenNewCardClickListener(ChooseBindCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNewCard();
    }
}

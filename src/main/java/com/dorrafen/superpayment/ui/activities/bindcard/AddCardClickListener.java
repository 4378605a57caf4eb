package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * The "add card" row opens the bind-card form.
 */
class AddCardClickListener implements View.OnClickListener {
    final BindCardManagerFragment fragment;

    AddCardClickListener(BindCardManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddCard();
    }
}

package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * The add icon in the title bar opens the bind-card form.
 */
class TitleBarRightClickListener implements View.OnClickListener {
    final BindCardManagerFragment fragment;

    TitleBarRightClickListener(BindCardManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddCard();
    }
}

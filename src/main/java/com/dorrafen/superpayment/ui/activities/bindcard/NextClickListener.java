package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * Next submits the card and the holder's details.
 */
class NextClickListener implements View.OnClickListener {
    final BindCardApplyFragment fragment;

    NextClickListener(BindCardApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}

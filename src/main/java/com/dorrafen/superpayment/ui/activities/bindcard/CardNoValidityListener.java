/*
 * Receives card-number validity reports for BindCardApplyFragment. A valid report that arrives
 * while the extra-info section is hidden shows the section and prefills it from cached extra
 * params.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

import com.dorrafen.bindcard.CardNoValidityCallback;

class CardNoValidityListener implements CardNoValidityCallback {
    final BindCardApplyFragment fragment;

    CardNoValidityListener(final BindCardApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardNoValidityChanged(boolean valid) {
        // Invalid reports do nothing. A section already visible is not refilled, so earlier
        // entries are not overwritten.
        if (valid && fragment.moreInfoLayout.getVisibility() != View.VISIBLE) {
            fragment.moreInfoLayout.setVisibility(View.VISIBLE);
            fragment.fillExtraParams();
        }
    }
}

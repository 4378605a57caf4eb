/*
 * Opens the quick-pay agreement from the card-and-user-info form by pushing a WebViewFragment
 * titled with the agreement string.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.WebViewFragment;

/**
 * The agreement link shows the quick-pay agreement.
 */
class AgreementClickListener implements View.OnClickListener {
    final BindCardWithUserInfoFragment fragment;

    AgreementClickListener(BindCardWithUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The title text is read through the fragment's getStringRes, since the listener holds no
        // Context of its own.
        fragment.forwardTo(WebViewFragment.newInstance(fragment.getStringRes(R.string.sp_bindcard_apply_agreement), null));
    }
}

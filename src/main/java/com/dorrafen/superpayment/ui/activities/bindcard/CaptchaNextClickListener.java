package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * Next confirms the binding with the SMS code.
 */
class CaptchaNextClickListener implements View.OnClickListener {
    final BindCardConfirmFragment fragment;

    CaptchaNextClickListener(BindCardConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}

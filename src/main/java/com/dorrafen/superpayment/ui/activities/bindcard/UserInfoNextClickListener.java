/*
 * Routes a tap on Next to the card-and-user-info fragment's submit; the listener itself checks
 * nothing.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * Next submits the card and the phone number.
 */
class UserInfoNextClickListener implements View.OnClickListener {
    final BindCardWithUserInfoFragment fragment;

    UserInfoNextClickListener(BindCardWithUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}

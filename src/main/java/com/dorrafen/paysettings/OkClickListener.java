/*
 * Tapping OK on the set-password page's message only closes the dialog.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

/**
 * OK closes the message.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    final SetPayPwdFragment fragment;

    OkClickListener(SetPayPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
    }
}

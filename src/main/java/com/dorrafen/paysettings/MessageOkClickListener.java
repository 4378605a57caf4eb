/*
 * Tapping OK on the reset page's message only closes that dialog, leaving the page in place.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

/**
 * OK closes the message.
 */
class MessageOkClickListener implements DialogInterface.OnClickListener {
    final ResetPwdSetFragment fragment;

    MessageOkClickListener(ResetPwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
    }
}

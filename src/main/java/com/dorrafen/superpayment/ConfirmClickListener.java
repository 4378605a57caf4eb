package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * "OK" on the real-name status notice closes it.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

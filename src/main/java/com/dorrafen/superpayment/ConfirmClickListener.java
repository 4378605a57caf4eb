package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * "OK" on the trade notice closes it.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

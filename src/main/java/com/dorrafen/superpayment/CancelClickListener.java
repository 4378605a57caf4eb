package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * "Cancel" on the trade notice closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

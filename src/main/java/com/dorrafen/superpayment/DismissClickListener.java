package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * Closes the trade notice.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

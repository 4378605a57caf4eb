package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * "Cancel" on the real-name status notice closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

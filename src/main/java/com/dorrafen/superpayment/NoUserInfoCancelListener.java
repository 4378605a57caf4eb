package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * "Cancel" on the no-user-info notice closes it and leaves the SDK.
 */
final class NoUserInfoCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        SuperPaymentPlugin.exitNow();
    }
}

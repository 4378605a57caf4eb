/*
 * Dialog button handler that dismisses the dialog and, unless the plugin's exited flag is set,
 * opens the real-name screen with the boolean extra "updatetime" set to true.
 */
package com.dorrafen.superpayment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;

final class RealNameUpdateDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    RealNameUpdateDialogListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        if (SuperPaymentPlugin.exited) return;

        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("updatetime", true);
        // Started with plain startActivity, so no result returns to the caller.
        intent.setClass(context, RealNameActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

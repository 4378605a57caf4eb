/*
 * Dialog button handler that closes the dialog and, unless the plugin's exited flag is set, opens
 * the bind card list screen with a REAL_NAME extra of "1". The screen is started with plain
 * startActivity, so no result comes back.
 */
package com.dorrafen.superpayment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorrafen.superpayment.ui.activities.bindcard.BindCardListMgrActivity;

final class BindCardDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    BindCardDialogListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();

        // This check comes after dismiss, so the dialog still closes when no screen is opened.
        if (SuperPaymentPlugin.exited) return;

        final Intent intent = new Intent();
        intent.setClass(context, BindCardListMgrActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("REAL_NAME", "1");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

/*
 * Whichever button was pressed, the click only dismisses the dialog it came from, and nothing else
 * runs.
 */
package com.dorrafen.superpayment;

import android.content.DialogInterface;

/**
 * Closes the real-name status notice.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

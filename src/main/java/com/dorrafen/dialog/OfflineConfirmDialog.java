/*
 * Adds a confirm button to the ConfirmBaseDialog content and routes both confirm and the base
 * dialog's cancel request to one listener. The listener is read from the field at event time, not
 * captured at construction.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Confirmation before an offline payment: confirm and cancel go to the ConfirmDialogListener.
 * resetState re-enables the buttons, refresh redraws, release drops the listener.
 */
public class OfflineConfirmDialog extends ConfirmBaseDialog {

    /**
     * Not final so release can clear it. Both handlers check for null, so after release a confirm
     * only disables the button and a cancel request is ignored.
     */
    private com.dorrafen.fingerprint.ConfirmDialogListener listener;
    private final Button confirmButton;

    public OfflineConfirmDialog(Context context, com.dorrafen.fingerprint.ConfirmDialogListener listener) {
        super(context);
        this.listener = listener;
        titleView.setText(ResourceHelper.getString(context, R.string.sp_pmt_offline_tip));
        confirmButton = new Button(context);
        confirmButton.setText(ResourceHelper.getString(context, R.string.sp_ok));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the listener runs so repeated taps cannot confirm twice; it
                // stays disabled until resetState is called.
                confirmButton.setEnabled(false);
                if (OfflineConfirmDialog.this.listener != null) {
                    OfflineConfirmDialog.this.listener.onConfirm();
                }
            }
        });
        content.addView(confirmButton);
        setOnCancelListener(new CancelListener() {
            @Override
            public void onCancelRequest(ConfirmBaseDialog fatherDialog) {
                if (OfflineConfirmDialog.this.listener != null) {
                    OfflineConfirmDialog.this.listener.onCancel();
                }
            }
        });
    }

    public void resetState() {
        confirmButton.setEnabled(true);
    }

    public void refresh() {
        // Invalidates only the content container, asking it to be drawn again; no view is rebuilt.
        content.invalidate();
    }

    public void release() {
        listener = null;
    }
}

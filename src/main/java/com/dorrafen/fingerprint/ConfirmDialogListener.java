package com.dorrafen.fingerprint;

/**
 * Outcome of a confirmation dialog: confirmed, failed with a message, or cancelled.
 */
public interface ConfirmDialogListener {
    void onConfirm();

    void onError(CharSequence error);

    void onCancel();
}

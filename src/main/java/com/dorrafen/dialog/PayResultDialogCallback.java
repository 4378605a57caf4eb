package com.dorrafen.dialog;

/**
 * Buttons of FastPayResultDialog: cancel the payment, or continue with the chosen channel.
 */
public interface PayResultDialogCallback {
    void onCancel();

    void onContinue();
}

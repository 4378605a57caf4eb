/*
 * Collects a message, two optional buttons and cancel settings; create then builds a new
 * AlertDialog2 from the current values on each call. Positive and negative are just the right and
 * left slots, so setting the same slot twice keeps the last text and listener.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Fluent builder for AlertDialog2. The negative (left) button stands left of the positive (right)
 * one; setLeftButton/setRightButton are the same slots under their place names.
 */
public class AlertDialogBuilder {

    private final Context context;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;
    /**
     * The dialog is cancelable unless setCancelable says otherwise.
     */
    private boolean cancelable = true;
    private DialogInterface.OnDismissListener dismissListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setRightButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setLeftButton(text, listener);
    }

    public AlertDialogBuilder setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
        return this;
    }

    public AlertDialogBuilder setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return this;
    }

    /**
     * Sets both values at once; a null listener leaves the dialog without a dismiss listener.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable, DialogInterface.OnDismissListener listener) {
        this.cancelable = cancelable;
        this.dismissListener = listener;
        return this;
    }

    public AlertDialog2 create() {
        AlertDialog2 dialog = new AlertDialog2(context);
        dialog.setMessage(message);
        // A slot with no text stays hidden, even if a listener was set for it.
        if (leftText != null) {
            dialog.setButton(dialog.leftButton, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
        }
        if (rightText != null) {
            dialog.setButton(dialog.rightButton, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
        }
        // With cancelable false, the back key and outside touches do not close the dialog, but the
        // buttons still can.
        dialog.setCancelable(cancelable);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }
}

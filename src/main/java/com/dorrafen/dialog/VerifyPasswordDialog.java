package com.dorrafen.dialog;

import android.content.Context;

/**
 * Password dialog whose listener also hears of a failed verification (onVerifyFailed).
 */
public class VerifyPasswordDialog extends PasswordDialog {

    public VerifyPasswordDialog(Context context) {
        super(context);
    }
}

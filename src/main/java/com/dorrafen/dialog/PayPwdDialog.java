/*
 * Extends PasswordDialog with a close icon and a ConfirmInputCallback that gets the password both
 * on completion and on the button.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Password dialog that hands the complete password (or the password typed so far, on the button)
 * to a ConfirmInputCallback, with a close icon on top.
 */
public class PayPwdDialog extends PasswordDialog {

    public interface ConfirmInputCallback {
        void onConfirmPayPwd(CharSequence payPwd);
    }

    private ConfirmInputCallback confirmInputCallback;
    private final ImageView closeView;

    public PayPwdDialog(Context context) {
        super(context);
        closeView = new ImageView(context);
        closeView.setImageDrawable(ResourceHelper.getDrawable2(context, R.drawable.sp_ic_cancle));
        ((LinearLayout) tipView.getParent()).addView(closeView, 0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    void onPasswordComplete(String password) {
        // The PasswordVerifyListener is told first, then the callback, so both receive the same
        // complete password.
        super.onPasswordComplete(password);
        if (confirmInputCallback != null) {
            confirmInputCallback.onConfirmPayPwd(password);
        }
    }

    @Override
    void onButtonClick() {
        if (confirmInputCallback != null) {
            // Passes the live Editable, which may hold fewer than six digits or be empty; with a
            // callback set, the positive-button listener and the default dismiss are skipped.
            confirmInputCallback.onConfirmPayPwd(passwordEdit.getText());
        } else {
            super.onButtonClick();
        }
    }

    public void setConfirmInputCallback(ConfirmInputCallback callback) {
        this.confirmInputCallback = callback;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        // Replaces the default dismiss, so that click leaves the dialog open unless the new
        // listener closes it.
        closeView.setOnClickListener(listener);
    }
}

/*
 * Asks for the payment password under the confirmation title: a numeric, masked field capped at
 * PasswordDialog.PASSWORD_LENGTH digits, with a forgot-password link below it. Reaching the full
 * length, or tapping the link, dismisses the dialog before the OnConfirmListener is told.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Payment password dialog: the sixth digit confirms the password, the "forgot password" link
 * reports onForget.
 */
public class ConfirmDialog extends ConfirmBaseDialog {

    /**
     * onConfirm receives the typed digits as a string; onForget is called after the link has
     * closed the dialog.
     */
    public interface OnConfirmListener {
        void onConfirm(String pwd);

        void onForget();
    }

    private OnConfirmListener confirmListener;
    final EditText passwordEdit;

    public ConfirmDialog(Context context) {
        super(context);
        titleView.setText(ResourceHelper.getString(context, R.string.sp_pmt_verifypmtpwd_label));
        passwordEdit = new EditText(context);
        // The numeric password variation gives a digit keyboard and masked characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops the text from going past PASSWORD_LENGTH, so the equality check
        // below is met as soon as the last digit is typed.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PasswordDialog.PASSWORD_LENGTH)});
        passwordEdit.setHint(ResourceHelper.getString(context, R.string.sp_pmt_verifypmtpwd_hint));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PasswordDialog.PASSWORD_LENGTH) {
                    // The dialog is dismissed first, so it is already closed when onConfirm runs.
                    // With no listener, the typed password goes nowhere.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm(s.toString());
                    }
                }
            }
        });
        content.addView(passwordEdit);
        TextView forget = new TextView(context);
        forget.setTextColor(ResourceHelper.getColor2(context, R.color.sp_colorPrimary));
        forget.setText(ResourceHelper.getString(context, R.string.sp_pmt_verifypmtpwd_fgtpwd));
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as confirm: close first, then notify.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onForget();
                }
            }
        });
        content.addView(forget);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}

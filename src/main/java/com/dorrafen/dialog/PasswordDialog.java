/*
 * Builds a vertical dialog in code with a title, a tip line, a six-digit numeric password field
 * and one button. A text watcher calls onPasswordComplete whenever the field holds exactly
 * PASSWORD_LENGTH characters, and the button goes through onButtonClick. Both are package-private
 * hooks that subclasses such as PayPwdDialog override, and the view fields are package-private so
 * those subclasses can reach the layout and the typed text. Listeners are read at event time, so
 * they can be set after construction.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Six-digit payment password dialog. When the sixth digit is typed the password goes to the
 * PasswordVerifyListener; the button below the field goes to its own click listener.
 */
public class PasswordDialog extends BaseDialog {

    static final int PASSWORD_LENGTH = 6;

    final TextView tipView;
    final EditText passwordEdit;
    final Button button;
    private PasswordVerifyListener passwordListener;
    private DialogInterface.OnClickListener buttonClickListener;

    public PasswordDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        root.setPadding(margin, margin, margin, margin);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        title.setText(ResourceHelper.getString(context, R.string.sp_pmt_verifypmtpwd_label));
        root.addView(title);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColorNotice));
        root.addView(tipView);
        passwordEdit = new EditText(context);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps input at six characters, so the watcher's equality test is how
        // completion is detected; pasted text longer than six is cut down to six.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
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
                // Fires on every change that leaves exactly six digits, so deleting one digit and
                // typing another reports the password a second time.
                if (s.length() == PASSWORD_LENGTH) {
                    onPasswordComplete(s.toString());
                }
            }
        });
        root.addView(passwordEdit);
        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        root.addView(button);
        setContentView(root);
    }

    void onPasswordComplete(String password) {
        if (passwordListener != null) {
            passwordListener.onPasswordInput(password);
        }
    }

    /**
     * With a listener set, it gets BUTTON_POSITIVE and the dialog stays open unless the listener
     * closes it; without one the button just dismisses.
     */
    void onButtonClick() {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else {
            dismiss();
        }
    }

    public void setPasswordListener(PasswordVerifyListener listener) {
        this.passwordListener = listener;
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    /**
     * The button has no text until this is called.
     */
    public void setButtonText(String text) {
        button.setText(text);
    }
}

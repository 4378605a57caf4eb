/*
 * Builds a fixed vertical card in code: an icon, a tip line that starts with the fingerprint
 * label, and a cancel button that only dismisses the dialog. The caller keeps the dialog and
 * rewrites the tip through setTipText while a fingerprint read runs. No click or result is
 * reported back, so any cancel handling has to be attached to the dialog by the caller.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Asks for a fingerprint while fingerprint payment is switched on: an icon, a tip line that the
 * caller updates (setTipText) and a cancel button.
 */
public class FingerprintDialog extends BaseDialog {

    /**
     * Kept as a field because it is the one view changed after construction.
     */
    private final TextView tipView;

    public FingerprintDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        root.setPadding(margin, margin, margin, margin);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(ResourceHelper.getDrawable2(context, R.drawable.sp_ic_default_img));
        root.addView(icon);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        tipView.setText(ResourceHelper.getString(context, R.string.sp_settings_fingerprint_label));
        root.addView(tipView);
        Button cancel = new Button(context);
        cancel.setText(ResourceHelper.getString(context, R.string.sp_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying anyone, since the dialog holds no listener of its
                // own.
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    public void setTipText(CharSequence text) {
        tipView.setText(text);
    }
}

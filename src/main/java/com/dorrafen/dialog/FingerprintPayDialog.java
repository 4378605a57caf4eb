package com.dorrafen.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Shown while the fingerprint is read for a payment. Closing it cancels (setCancelListener).
 */
public class FingerprintPayDialog extends ConfirmBaseDialog {

    public FingerprintPayDialog(Context context) {
        super(context);
        titleView.setText(ResourceHelper.getString(context, R.string.sp_settings_fingerprint_label));
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(ResourceHelper.getDrawable2(context, R.drawable.sp_ic_default_img));
        content.addView(icon);
    }
}

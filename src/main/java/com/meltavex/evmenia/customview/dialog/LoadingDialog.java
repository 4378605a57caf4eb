/*
 * Builds its dialog on the first showLoading call and reuses it on every later call. That dialog
 * is untitled and holds a dark, rounded, padded box with a spinner above a white text line. Later
 * calls only replace the text and show the dialog if it is hidden; dismiss hides it. Touches
 * outside do not close it.
 */
package com.meltavex.evmenia.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred spinner with a message, shown while a request runs.
 */
public class LoadingDialog {
    private final Context context;
    /**
     * Created together with messageView on the first showLoading, so messageView is non-null
     * whenever dialog is.
     */
    private Dialog dialog;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void showLoading(String message) {
        if (dialog == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            // 16 dp in pixels, e.g. 32 px at density 2; the text line gets half of it above.
            int pad = (int) (16 * density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#cc000000"));
            bg.setCornerRadius(8 * density);
            box.setBackgroundDrawable(bg);
            box.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setPadding(0, pad / 2, 0, 0);
            box.addView(messageView);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the rounded box visible instead of
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Null or empty input shows an empty line under the spinner.
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);
        // Guards against calling show on a dialog that is already up when the message is only
        // being updated.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Safe to call before any showLoading, because dialog is still null then and nothing
        // happens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

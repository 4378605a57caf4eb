/*
 * Builds a message and one full-width button per entry of the options array, in array order, and
 * reports a click by the entry's position. With a listener set, no button closes the dialog by
 * itself, so the listener decides whether to dismiss. With none, every button just dismisses.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Prompt shown after a payment: a notice and three options reported by index to the listener
 * (0 open password-free payment, 1 do not remind again, 2 close).
 */
public class PromptDialog extends BaseDialog {

    private PromptDialogListener listener;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(margin, margin, margin, margin);
        message.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        message.setText(ResourceHelper.getString(context, R.string.sp_pmt_finish_dialog_label));
        root.addView(message);
        // The array order fixes the indexes reported to onSelect, so reordering it changes what
        // each index means to the listener. The first two labels are literal text, the third comes
        // from resources.
        String[] options = {"开通小额免密", "不再提示", ResourceHelper.getString(context, R.string.sp_close)};
        for (int i = 0; i < options.length; i++) {
            Button button = new Button(context);
            button.setText(options[i]);
            // Copied into a final local so each anonymous listener keeps its own position rather
            // than the loop variable.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(index);
                    } else {
                        dismiss();
                    }
                }
            });
            root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    public void setListener(PromptDialogListener listener) {
        this.listener = listener;
    }
}

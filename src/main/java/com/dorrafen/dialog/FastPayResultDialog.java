/*
 * Builds a summary dialog in code from the values the caller passes: a titled header, a text block
 * with the settled count and the amounts, and a row with quit and pay buttons. The buttons only
 * report to PayResultDialogCallback, onCancel for quit and onContinue for pay. They do not close
 * the dialog themselves, and with no callback set they do nothing.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Summary shown when some of the created payments are already settled: how many, the settled and
 * the pending amounts. Quit cancels the payment, pay continues with the chosen channel.
 */
public class FastPayResultDialog extends BaseDialog {

    private PayResultDialogCallback callback;

    /**
     * payedCount, payedAmount and processingAmount are shown as given; the dialog does no
     * arithmetic on them.
     */
    public FastPayResultDialog(Context context, FastPaySDKPayResult result, int payedCount, double payedAmount,
            double processingAmount) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(margin, margin, margin, margin);
        title.setTextColor(ResourceHelper.getColor2(context, R.color.sp_wxtradeinfo_title));
        title.setBackgroundColor(ResourceHelper.getColor2(context, R.color.sp_wxtradeinfo_titlebg));
        title.setText(ResourceHelper.getString(context, R.string.sp_wxtradeinfo_title));
        root.addView(title);
        TextView content = new TextView(context);
        content.setPadding(margin, margin, margin, margin);
        content.setTextColor(ResourceHelper.getColor2(context, R.color.sp_wxtradeinfo_firsttext));
        // The content string and the three values are joined by line breaks. Doubles print in
        // Java's default form, so a payedAmount of 12.5 and a processingAmount of 100 show as 12.5
        // and 100.0.
        content.setText(ResourceHelper.getString(context, R.string.sp_wxtradeinfo_content) + "\n" + payedCount
                + "\n" + payedAmount + "\n" + processingAmount);
        root.addView(content);
        // A LinearLayout is horizontal by default, so quit and pay sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        Button quit = new Button(context);
        quit.setText(ResourceHelper.getString(context, R.string.sp_wxtradeinfo_quit));
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        Button pay = new Button(context);
        pay.setText(ResourceHelper.getString(context, R.string.sp_wxtradeinfo_pay));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
        // Width 0 with weight 1 splits the row equally, with quit on the left and pay on the
        // right.
        buttons.addView(quit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(pay, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // This calls the View overload of setContentView, not BaseDialog's layout-id override.
        setContentView(root);
    }

    public void setCallback(PayResultDialogCallback callback) {
        this.callback = callback;
    }
}

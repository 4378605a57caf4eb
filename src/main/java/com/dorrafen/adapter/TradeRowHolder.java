/*
 * Builds a trade row in code and keeps its three text views. The row is tagged with the holder so
 * adapters can refill a recycled row straight from its tag.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * A trade row built in code: name on the left, amount and status on the right.
 */
class TradeRowHolder {
    final LinearLayout row;
    final TextView name;
    final TextView amount;
    final TextView status;

    TradeRowHolder(Context context) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        // Vertical padding is half the margin: margin 16 gives 16, 8, 16, 8, and integer division
        // turns 15 into 7.
        row.setPadding(margin, margin / 2, margin, margin / 2);
        name = new TextView(context);
        amount = new TextView(context);
        status = new TextView(context);
        name.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        amount.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        // Width 0 with weight 1 lets the name take whatever space the amount and status leave.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(amount);
        row.addView(status);
        status.setPadding(margin / 2, 0, 0, 0);
        row.setTag(this);
    }
}

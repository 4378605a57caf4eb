/*
 * Builds the withdrawal failure page in code: a fail icon over a failure label. No view has an id,
 * so nothing on the page is looked up later.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_withdraw_withdrawfail_factivity: no lookups in the code
 */
public class sp_withdraw_withdrawfail_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, View.NO_ID);
        ResViews.image(page, View.NO_ID, R.drawable.sp_ic_pay_fail);
        // text returns the TextView it added, so the failure colour is set on it in the same step.
        ResViews.text(page, View.NO_ID, R.string.sp_withdraw_fail_label).setTextColor(ResColors.getColor(R.color.sp_withdraw_fail));
        return page;
    }
}

/*
 * Builds the payment page: a centred amount text in a large size, a product-name row, a pay-type
 * list, a pay-now button and a fragment container frame, added in that order.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResDimens;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_activity, built in code for SPaymentActivity; it also holds the fragment container all activity layouts have
 */
public class sp_spmt_activity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_spmt_activity_titlebar);
        TextView amount = ResViews.text(page, R.id.sp_spmt_activity_amount_tv, 0);
        amount.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX makes the size count as raw pixels, so the value from ResDimens is
        // applied without further scaling.
        amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResDimens.getDimen(R.dimen.sp_textSize_big));
        LinearLayout product = ResViews.relativeRow(page, R.id.sp_spmt_activity_productname_rl);
        ResViews.label(product, R.string.sp_spmt_activity_productname);
        ResViews.text(product, R.id.sp_spmt_activity_productname_tv, 0);
        ResViews.list(page, R.id.sp_spmt_activity_choosepaytype_lv);
        ResViews.button(page, R.id.sp_spmt_activity_next_btn, R.string.sp_pmt_payNow);
        // The container frame is added last, after the pay-now button.
        ResViews.frame(page, R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        return page;
    }
}

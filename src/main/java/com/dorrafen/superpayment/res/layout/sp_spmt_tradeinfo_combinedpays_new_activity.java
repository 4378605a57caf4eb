package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_tradeinfo_combinedpays_new_activity, built in code for SPaymentTradeCombinedPayActivity; it also holds the fragment container all activity layouts have
 */
public class sp_spmt_tradeinfo_combinedpays_new_activity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_spmt_tradeinfo_combinedpay_titlebar);
        ResViews.list(page, R.id.sp_spmt_tradeinfo_combinedpay_lv);
        ResViews.frame(page, R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        return page;
    }
}

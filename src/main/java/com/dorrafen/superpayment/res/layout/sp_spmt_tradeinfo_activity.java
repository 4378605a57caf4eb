package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_tradeinfo_activity, built in code for an activity layout without lookups of its own
 */
public class sp_spmt_tradeinfo_activity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, View.NO_ID);
        LinearLayout row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_spmt_tradeinfo_productname);
        row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_spmt_tradeinfo_sellername);
        row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_spmt_tradeinfo_ordernum);
        ResViews.frame(page, R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        return page;
    }
}

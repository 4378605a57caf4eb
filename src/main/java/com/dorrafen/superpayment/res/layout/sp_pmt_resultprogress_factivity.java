/*
 * Builds a static in-progress page from code: a process icon, a centred label and a centred tip,
 * stacked on a page without a title bar id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_resultprogress_factivity: no lookups in the code
 */
public class sp_pmt_resultprogress_factivity {
    public static View getView(Context context) {
        // Every view here uses View.NO_ID, so no part of this page can be looked up by id.
        LinearLayout page = ResViews.page(context, View.NO_ID);
        ResViews.image(page, View.NO_ID, R.drawable.sp_ic_pay_process);
        ResViews.text(page, View.NO_ID, R.string.sp_pmt_resultprogress_label).setGravity(Gravity.CENTER);
        ResViews.text(page, View.NO_ID, R.string.sp_pmt_payproccess_tip).setGravity(Gravity.CENTER);
        return page;
    }
}

/*
 * Builds the combined payment failure screen as a title-bar page holding a result list, followed
 * by a repay button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_combined_resultfail_factivity, built in code for CombinedResultFailFragment
 */
public class sp_pmt_combined_resultfail_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_resultfail_factivity_titlebar);
        // The list goes straight into the page rather than into a scroll container, since a
        // ListView scrolls on its own.
        ResViews.list(page, R.id.sp_pmt_result_combined_fail_factivity_lv);
        ResViews.button(page, R.id.sp_pmt_resultfail_factivity_repay_btn, R.string.sp_result_repay);
        return page;
    }
}

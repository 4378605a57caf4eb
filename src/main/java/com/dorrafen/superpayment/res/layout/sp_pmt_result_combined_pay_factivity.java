/*
 * Builds the combined payment result page from code: a page with a title bar id that holds a
 * single list view.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_result_combined_pay_factivity, built in code for CombinedPayResultFragment
 */
public class sp_pmt_result_combined_pay_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_resultpay_factivity_titlebar);
        // No header or rows are added here, so the list starts empty.
        ResViews.list(page, R.id.sp_pmt_result_combined_pay_factivity_lv);
        return page;
    }
}

/*
 * Builds the header for the failure list: the fail icon, a fixed label and a text for the reason.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_combined_resultfail_listview_head, built in code for CombinedResultFailFragment (list header)
 */
public class sp_pmt_combined_resultfail_listview_head {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        ResViews.image(item, View.NO_ID, R.drawable.sp_ic_pay_fail);
        ResViews.text(item, View.NO_ID, R.string.sp_pmt_resultfail_label);
        // The reason text is the only view here with an id, and it passes 0 as its string, so its
        // content comes through that id.
        ResViews.text(item, R.id.sp_pmt_resultfail_factivity_reson_tv, 0);
        return item;
    }
}

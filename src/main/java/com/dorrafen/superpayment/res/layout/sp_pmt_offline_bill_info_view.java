/*
 * Builds a small item container whose only child is the offline payment tip as fixed text with no
 * id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_offline_bill_info_view: no lookups in the code
 */
public class sp_pmt_offline_bill_info_view {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        ResViews.text(item, View.NO_ID, R.string.sp_pmt_offline_tip);
        return item;
    }
}

/*
 * Builds one row of the pay-type list in code: an icon and a label, each under its own id so the
 * row's parts can be reached by lookup.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_paytype_item, built in code for PayTypeAdapter
 */
public class sp_spmt_paytype_item {
    public static View getView(Context context) {
        LinearLayout item = ResViews.row(context);
        // 0 names no drawable here; the icon is reached later through its id.
        ResViews.image(item, R.id.sp_spmt_paytype_icon_iv, 0);
        ResViews.text(item, R.id.sp_spmt_paytype_tv, 0);
        return item;
    }
}

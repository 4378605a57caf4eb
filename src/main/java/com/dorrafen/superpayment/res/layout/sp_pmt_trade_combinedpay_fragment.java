/*
 * Builds a static combined order view from code: a page holding one fixed text. Nothing has an id,
 * so nothing in it can be found or changed through findViewById.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_trade_combinedpay_fragment: no lookups in the code
 */
public class sp_pmt_trade_combinedpay_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        ResViews.text(root, View.NO_ID, R.string.sp_pmt_combinedorder);
        return root;
    }
}

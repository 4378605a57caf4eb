/*
 * Builds a static item from code holding a single payment icon with no id, so nothing inside it
 * can be looked up.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_wxitem: no lookups in the code
 */
public class sp_pmt_wxitem {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        ResViews.image(item, View.NO_ID, R.drawable.sp_ic_wechatpay);
        return item;
    }
}

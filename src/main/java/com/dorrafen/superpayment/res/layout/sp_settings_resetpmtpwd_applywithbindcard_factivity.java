/*
 * Builds a page with one row: a label, with a hint-coloured text beside it, and neither view has
 * an id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_resetpmtpwd_applywithbindcard_factivity: no lookups in the code
 */
public class sp_settings_resetpmtpwd_applywithbindcard_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, View.NO_ID);
        LinearLayout row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_settings_resetpmtpwd_applywithbindcard_label);
        // The colour comes from ResColors and is set on the TextView that text() returns, giving
        // plain text the hint colour.
        ResViews.text(row, View.NO_ID, R.string.sp_settings_resetpmtpwd_applywithbindcard_hint).setTextColor(ResColors.getColor(R.color.sp_textColorHint));
        return page;
    }
}

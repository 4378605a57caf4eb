/*
 * Builds a drop-down row from code: a row holding an empty text and a check view.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_byair_dropdown_item, built in code for SingleChoiceAdapter (the drop-down rows)
 */
public class sp_realname_byair_dropdown_item {
    public static View getView(Context context) {
        // This row overload takes only the context, with no parent, so the row is the root that
        // gets returned.
        LinearLayout item = ResViews.row(context);
        ResViews.text(item, R.id.sp_realname_byair_item_tv, 0);
        // The check view starts with resource 0, so it shows nothing fixed until code sets it
        // through its id.
        ResViews.check(item, R.id.sp_realname_byair_item_default_iv, 0);
        return item;
    }
}

/*
 * Builds a static page from code that shows one fixed message on a page without a title bar id; no
 * view in it has an id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_applyprocess_factivity: no lookups in the code
 */
public class sp_realname_applyprocess_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, View.NO_ID);
        ResViews.text(page, View.NO_ID, R.string.sp_realname_dialog_unaccreditation);
        return page;
    }
}

/*
 * Builds a real-name page from code: a title bar id, then a scrolling column with the user name
 * row, a type row holding a text and a spinner, a certificate input row and a finish button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_byair_factivity, built in code for RealNameByAirFragment
 */
public class sp_realname_byair_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_byair_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.infoRow(content, R.string.sp_realname_username_label, R.id.sp_realname_byair_username_tv);
        LinearLayout row = ResViews.row(content, View.NO_ID);
        ResViews.text(row, R.id.sp_realname_byair_type_tv, 0);
        // The Spinner is created here and attached through ResViews.add, which also gives it its
        // id, so it can be found like the other views.
        ResViews.add(row, new Spinner(context), R.id.sp_realname_byair_downlist_sp);
        // inputRow takes the label, the edit id, the hint and the id of a delete image, so the
        // field and its image can be found separately.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_realname_cert_label, R.id.sp_realname_byair_num_et, R.string.sp_realname_cert_hint, R.id.sp_realname_byair_delete_iv);
        ResViews.button(content, R.id.sp_realname_byair_finish_btn, R.string.sp_finish);
        return page;
    }
}

/*
 * Builds the real-name by driving licence page from code: a title bar id, then a user name row,
 * one certificate edit row and a finish button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_bydriver_factivity, built in code for RealNameByDriverFragment
 */
public class sp_realname_bydriver_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_bydriver_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.infoRow(content, R.string.sp_realname_username_label, R.id.sp_realname_bydriver_username_tv);
        // Unlike inputRow, editRow takes no delete image id; the hint here is a string whose name
        // marks it as a toast text.
        ResViews.editRow(content, View.NO_ID, R.string.sp_realname_cert_label, R.id.sp_realname_bydriver_factivity_certno_et, R.string.sp_toast_iddriver);
        ResViews.button(content, R.id.sp_realname_bydriver_complete_btn, R.string.sp_finish);
        return page;
    }
}

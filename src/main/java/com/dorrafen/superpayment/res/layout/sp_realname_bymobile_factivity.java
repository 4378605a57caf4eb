/*
 * Builds the real-name by mobile page from code: a title bar id, then a user name row, ID card and
 * mobile number input rows, and a finish button, in that order.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_bymobile_factivity, built in code for RealNameByMobileFragment
 */
public class sp_realname_bymobile_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_bymobile_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.infoRow(content, R.string.sp_realname_username_label, R.id.sp_realname_bymobile_factivity_username_tv);
        // Each inputRow gets its own edit id and clear image id, so the two fields and their clear
        // images can be found separately.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_realname_idcard_label, R.id.sp_realname_bymobile_certno_et, R.string.sp_realname_idcard_hint, R.id.sp_realname_bymobile_certno_clear_img);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_realname_mobile_label, R.id.sp_realname_bymobile_mobileno_et, R.string.sp_realname_mobile_hint, R.id.sp_realname_bymobile_mobileno_clear_img);
        ResViews.button(content, R.id.sp_realname_bymobile_factivity_complete_btn, R.string.sp_finish);
        return page;
    }
}

/*
 * Builds the new-password page: a new-password row and a repeat row, each with an edit id and a
 * clear-icon id, then a finish button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_resetpmtpwd_confirmandset_factivity, built in code for ResetPwdSetFragment
 */
public class sp_settings_resetpmtpwd_confirmandset_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_titlebar);
        // These input rows go straight into the page with no scroll container; the argument order
        // is row id, label, edit id, hint, clear-icon id.
        ResViews.inputRow(page, View.NO_ID, R.string.sp_settings_resetpmtpwd_confirmandset_newpwd_label, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_newpwd_et, R.string.sp_settings_resetpmtpwd_confirmandset_newpwd_hint, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_newpwdclear_iv);
        ResViews.inputRow(page, View.NO_ID, R.string.sp_settings_resetpmtpwd_confirmandset_repwd_label, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_repwd_et, R.string.sp_settings_resetpmtpwd_confirmandset_repwd_hint, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_repwdclear_iv);
        ResViews.button(page, R.id.sp_settings_resetpmtpwd_confirmandset_factivity_next_btn, R.string.sp_finish);
        return page;
    }
}

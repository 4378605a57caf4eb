/*
 * Builds the old-password check page: a titled page with one labelled password field and a next
 * button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_resetpmtpwd_applywitholdpwd_factivity, built in code for ResetPwdVerifyFragment
 */
public class sp_settings_resetpmtpwd_applywitholdpwd_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_titlebar);
        // The row gets View.NO_ID, so only the field inside it and the button below can be found
        // by id.
        ResViews.editRow(page, View.NO_ID, R.string.sp_settings_resetpmtpwd_applywitholdpwd_label, R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_verifypwd_et, R.string.sp_settings_resetpmtpwd_applywitholdpwd_hint);
        ResViews.button(page, R.id.sp_settings_resetpmtpwd_applythidildpwd_next_btn, R.string.sp_nextStep);
        return page;
    }
}

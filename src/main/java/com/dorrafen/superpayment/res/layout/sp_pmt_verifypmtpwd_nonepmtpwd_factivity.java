/*
 * Builds a payment password check page from code with the same structure as the card management
 * page but its own set of ids: a title bar, a password row, a forgot-password text and a next
 * button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_verifypmtpwd_nonepmtpwd_factivity, built in code for VerifyPmtPwdNoneFragment
 */
public class sp_pmt_verifypmtpwd_nonepmtpwd_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_activity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The label and hint strings are the same ones the card management page uses; only the
        // view ids differ.
        ResViews.editRow(content, View.NO_ID, R.string.sp_pmt_verifypmtpwd_label, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_pwd_et, R.string.sp_pmt_verifypmtpwd_hint);
        // END gravity aligns the text to the trailing edge, so its side follows the reading
        // direction.
        ResViews.text(content, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_fgtpwd_tv, R.string.sp_pmt_verifypmtpwd_fgtpwd).setGravity(Gravity.END);
        ResViews.button(content, R.id.sp_pmt_verifypmtpwd_nonepmtpwd_activity_next_btn, R.string.sp_nextStep);
        return page;
    }
}

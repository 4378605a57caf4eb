/*
 * Builds the new-card page: an empty card-number frame, then name, cert-number and phone input
 * rows, and a next button, all inside the scroll content of a titled page.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_retrevepmtpwd_newcard_factivity, built in code for NewBankCardFragment
 */
public class sp_settings_retrevepmtpwd_newcard_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_retrievepmtpwd_newcard_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The frame is created empty, so whatever it holds must be added through this id.
        ResViews.frame(content, R.id.sp_settings_retrievepmtpwd_newcard_factivity_cardnumcontainer_fl);
        // Each input row pairs an edit id with a clear-icon id ending in clear_iv, while the rows
        // themselves get View.NO_ID.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_apply_username, R.id.sp_settings_retrievepmtpwd_newcard_factivity_username_et, R.string.sp_settings_retrievepmtpwd_newcard_username_hint, R.id.sp_settings_retrievepmtpwd_newcard_factivity_usernameclear_iv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_settings_certno, R.id.sp_settings_retrievepmtpwd_newcard_factivity_certno_et, R.string.sp_settings_restrievepmtpwd_newcard_certno_hint, R.id.sp_settings_retrievepmtpwd_newcard_factivity_certnoclear_iv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_settings_phonenum, R.id.sp_settings_retrievepmtpwd_newcard_factivity_phonenum_et, R.string.sp_settings_retrievepmtpwd_phonenum_hint, R.id.sp_settings_retrievepmtpwd_newcard_factivity_phonenumclear_iv);
        ResViews.button(content, R.id.sp_settings_retrievepmtpwd_newcard_factivity_next_btn, R.string.sp_nextStep);
        return page;
    }
}

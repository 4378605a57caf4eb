/*
 * Builds the retrieve-password page: card-number, name, cert-number and phone input rows, then a
 * next button, inside the scroll content of a titled page.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_retrievepwd_factivity, built in code for RetrievePwdFragment
 */
public class sp_settings_retrievepwd_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_retrievepwd_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The card-number hint reuses a bind-card string resource.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_settings_retrievepwd_cardno_label, R.id.sp_settings_retrievepwd_factivity_cardno_et, R.string.sp_bindcard_inputnum_hint, R.id.sp_settings_retrievepwd_factivity_cardnoclear_iv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_apply_username, R.id.sp_settings_retrievepwd_factivity_username_et, R.string.sp_settings_retrievepmtpwd_newcard_username_hint, R.id.sp_settings_retrievepwd_factivity_usernameclear_iv);
        // The cert and phone rows give their clear icons ids ending in _iv without the word clear,
        // unlike the first two rows, so a lookup must use these exact ids.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_settings_certno, R.id.sp_settings_retrievepwd_factivity_certno_et, R.string.sp_settings_restrievepmtpwd_newcard_certno_hint, R.id.sp_settings_retrievepwd_factivity_certno_iv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_settings_phonenum, R.id.sp_settings_retrievepwd_factivity_phonenum_et, R.string.sp_settings_retrievepmtpwd_phonenum_hint, R.id.sp_settings_retrievepwd_factivity_phonenum_iv);
        ResViews.button(content, R.id.sp_settings_retrievepwd_factivity_next_btn, R.string.sp_nextStep);
        return page;
    }
}

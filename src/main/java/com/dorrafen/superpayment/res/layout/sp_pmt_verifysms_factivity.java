/*
 * Builds the SMS check page from code: a title bar id, then a scrolling column with an empty tip,
 * an empty frame and a pay now button, laid out like the large-amount check page.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_verifysms_factivity, built in code for VerifySmsFragment
 */
public class sp_pmt_verifysms_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_verifysms_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // Resource 0 leaves the tips text empty, so it is filled in through its id.
        ResViews.text(content, R.id.sp_pmt_verifysms_factivity_tips_tv, 0);
        ResViews.frame(content, R.id.sp_pmt_verifysms_factivity_smscontainer_fl);
        ResViews.button(content, R.id.sp_pmt_verifysms_factivity_paynow_btn, R.string.sp_pmt_payNow);
        return page;
    }
}

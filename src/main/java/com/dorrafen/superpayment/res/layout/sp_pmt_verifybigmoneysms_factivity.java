/*
 * Builds the large-amount SMS check page from code: a title bar id, then a scrolling column with
 * an empty tip, an empty frame and a pay now button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_verifybigmoneysms_factivity, built in code for VerifyBigMoneySmsFragment
 */
public class sp_pmt_verifybigmoneysms_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_verifybigmoneysms_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // Resource 0 gives the tip no starting text; its content comes in through its id.
        ResViews.text(content, R.id.sp_pmt_verifybigmoneysms_factivity_tip_tv, 0);
        // The frame holds nothing here and can only be reached by its id.
        ResViews.frame(content, R.id.sp_pmt_verifybigmoneysms_factivity_verfiy_fl);
        ResViews.button(content, R.id.sp_pmt_verifybigmoneysms_factivity_pay_btn, R.string.sp_pmt_payNow);
        return page;
    }
}

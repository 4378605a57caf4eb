/*
 * Builds the payment page from code: a page with a title bar id, then a scrolling column holding
 * the amount text, two empty frames and the pay now button, stacked in call order. The frames hold
 * nothing here and can only be reached by their ids.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResDimens;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_payment_fragment, built in code for PaymentFragment
 */
public class sp_pmt_payment_fragment {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_payment_fragment_title_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // An Android resource id is never 0, so the amount starts with no text and has to be
        // filled in through its id.
        TextView amount = ResViews.text(content, R.id.sp_pmt_payment_fragment_amount_tv, 0);
        amount.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX makes setTextSize use the dimension value as pixels, with no further
        // scaling.
        amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResDimens.getDimen(R.dimen.sp_textSize_big));
        ResViews.frame(content, R.id.sp_pmt_payment_fragment_tradeInfoContainer_fl);
        ResViews.frame(content, R.id.sp_pmt_payment_fragment_pmtTypeChooseContainer_fl);
        ResViews.button(content, R.id.sp_pmt_payment_fragment_payNow_btn, R.string.sp_pmt_payNow);
        return page;
    }
}

/*
 * Builds the one-time payment form. A title-bar page scrolls a large amount text, two empty frames
 * for trade and card info, and a grouped block of name, certificate and phone inputs. An agreement
 * row and a pay-now button follow.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResDimens;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_once_factivity, built in code for OncePayFragment
 */
public class sp_pmt_once_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_once_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // ResViews.text returns the TextView, so its size is set in place. COMPLEX_UNIT_PX reads
        // the value as raw pixels, so getDimen must yield pixels for sp_textSize_big.
        ResViews.text(content, R.id.sp_pmt_once_factivity_amount_tv, 0).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResDimens.getDimen(R.dimen.sp_textSize_big));
        // The trade-info and card-info frames stay empty here and are reached only through their
        // ids.
        ResViews.frame(content, R.id.sp_pmt_once_factivity_tradeinfo_fl);
        ResViews.frame(content, R.id.sp_pmt_once_factivity_cardnoinfo_fl);
        // The three user input rows share one column with an id, so they can be reached together
        // through it.
        LinearLayout userInfo = ResViews.column(content, R.id.sp_pmt_once_factivity_userinfo_ll);
        ResViews.inputRow(userInfo, View.NO_ID, R.string.sp_pmt_once_usename_label, R.id.sp_pmt_once_factivity_username_et, R.string.sp_pmt_once_username_hint, R.id.sp_pmt_once_factivity_usernameclear_iv);
        ResViews.inputRow(userInfo, View.NO_ID, R.string.sp_pmt_once_certno_label, R.id.sp_pmt_once_factivity_certno_et, R.string.sp_pmt_once_certno_hint, R.id.sp_pmt_once_factivity_certnoclear_iv);
        ResViews.inputRow(userInfo, View.NO_ID, R.string.sp_pmt_once_phonenum_label, R.id.sp_pmt_once_factivity_phonenum_et, R.string.sp_pmt_once_phonenum_hint, R.id.sp_pmt_once_factivity_phonenumclear_iv);
        // The agreement row reuses the bind-card check box and agreement strings, with ids of its
        // own.
        LinearLayout protocol = ResViews.row(content, View.NO_ID);
        ResViews.check(protocol, R.id.sp_pmt_once_factivity_protocol_cb, R.string.sp_bindcard_apply_checkbox);
        ResViews.text(protocol, R.id.sp_pmt_once_factivity_protocol_tv, R.string.sp_bindcard_apply_agreement);
        ResViews.button(content, R.id.sp_pmt_once_factivity_paynow_btn, R.string.sp_pmt_payNow);
        return page;
    }
}

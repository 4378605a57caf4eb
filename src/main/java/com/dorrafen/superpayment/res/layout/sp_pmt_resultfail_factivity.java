/*
 * Builds the failed payment page from code: a title bar id, then a scrolling column with a fail
 * icon, a fixed heading, an empty reason text, five label-and-value rows and a repay button. The
 * fixed views have no id; the reason text, the five values and the button are found by id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_resultfail_factivity, built in code for PayFailResultFragment
 */
public class sp_pmt_resultfail_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_resultfail_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.image(content, View.NO_ID, R.drawable.sp_ic_pay_fail);
        // ResViews.text returns the TextView, so its gravity is set on the same line; this heading
        // has no id.
        ResViews.text(content, View.NO_ID, R.string.sp_pmt_resultfail_label).setGravity(Gravity.CENTER);
        ResViews.text(content, R.id.sp_pmt_resultfail_factivity_reson_tv, 0).setGravity(Gravity.CENTER);
        // Each infoRow pairs a fixed label string with an empty value view under the given id. The
        // rows appear in call order: amount, product, seller, trade number, time.
        ResViews.infoRow(content, R.string.sp_result_amount, R.id.sp_pmt_resultfail_factivity_amount_tv);
        ResViews.infoRow(content, R.string.sp_result_tradename, R.id.sp_pmt_resultfail_factivity_productname_tv);
        ResViews.infoRow(content, R.string.sp_result_sellername, R.id.sp_pmt_resultfail_factivity_sellername_tv);
        ResViews.infoRow(content, R.string.sp_result_tradeno, R.id.sp_pmt_resultfail_factivity_tradeno_tv);
        ResViews.infoRow(content, R.string.sp_result_time, R.id.sp_pmt_resultfail_factivity_tradetime_tv);
        ResViews.button(content, R.id.sp_pmt_resultfail_factivity_repay_btn, R.string.sp_result_repay);
        return page;
    }
}

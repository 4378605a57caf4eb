/*
 * Builds the successful payment page from code: a title bar id, then a scrolling column with a
 * success icon, a fixed heading and five label-and-value rows. It has the same structure as the
 * failure page, minus the reason text and the repay button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_resultsuccess_factivity, built in code for PaySuccessResultFragment
 */
public class sp_pmt_resultsuccess_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_resultsuccess_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.image(content, View.NO_ID, R.drawable.sp_ic_pay_success);
        ResViews.text(content, View.NO_ID, R.string.sp_pmt_resultsuccess_label).setGravity(Gravity.CENTER);
        // The five value views start empty and are filled through their ids; the time id here ends
        // in time_tv, while the failure page uses tradetime_tv.
        ResViews.infoRow(content, R.string.sp_result_amount, R.id.sp_pmt_resultsuccess_factivity_amount_tv);
        ResViews.infoRow(content, R.string.sp_result_tradename, R.id.sp_pmt_resultsuccess_factivity_productname_tv);
        ResViews.infoRow(content, R.string.sp_result_sellername, R.id.sp_pmt_resultsuccess_factivity_sellername_tv);
        ResViews.infoRow(content, R.string.sp_result_tradeno, R.id.sp_pmt_resultsuccess_factivity_tradeno_tv);
        ResViews.infoRow(content, R.string.sp_result_time, R.id.sp_pmt_resultsuccess_factivity_time_tv);
        return page;
    }
}

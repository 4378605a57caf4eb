/*
 * Builds the supported-banks screen. A title-bar page holds a row of two tabs, debit and credit,
 * followed by an empty frame for the card list. Each tab is a RelativeLayout with an id that wraps
 * a column holding the tab text and an underline.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_supportedbanks_factivity, built in code for SupportedBanksFragment
 */
public class sp_bindcard_supportedbanks_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_supportedbanks_factivity_titlebar);
        LinearLayout tabs = ResViews.row(page, View.NO_ID);
        // The id sits on the RelativeLayout, while the column inside takes View.NO_ID; the tab
        // text and underline get their own ids.
        LinearLayout debit = ResViews.column(ResViews.add(tabs, new RelativeLayout(context), R.id.sp_bindcard_supportedbanks_factivity_debit_rl), View.NO_ID);
        ResViews.text(debit, R.id.sp_bindcard_supportedbanks_factivity_debit_tv, R.string.sp_bindcard_debitcard);
        ResViews.line(debit, R.id.sp_bindcard_supportedbanks_factivity_debitline_view);
        LinearLayout credit = ResViews.column(ResViews.add(tabs, new RelativeLayout(context), R.id.sp_bindcard_supportedbanks_factivity_credit_rl), View.NO_ID);
        ResViews.text(credit, R.id.sp_bindcard_supportedbanks_factivity_credit_tv, R.string.sp_bindcard_creditcard);
        ResViews.line(credit, R.id.sp_bindcard_supportedbanks_factivity_creditline_view);
        // The list frame goes into the page after the tabs row, so it comes below both tabs, and
        // nothing is added to it here.
        ResViews.frame(page, R.id.sp_bindcard_supportedbanks_factivity_cardlist_fl);
        return page;
    }
}

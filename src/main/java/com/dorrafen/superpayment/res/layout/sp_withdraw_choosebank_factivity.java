/*
 * Builds the bank-choice screen in code: a titled page with the bank list and, below it, an "add
 * card" label.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_withdraw_choosebank_factivity, built in code for ChooseBankActivity
 */
public class sp_withdraw_choosebank_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_withdraw_choosebank_factivity_titlebar);
        ResViews.list(page, R.id.sp_withdraw_choosebank_factivity_banklist_lv);
        // The row has no id, and the add-card id sits on the label inside it. A lookup of that id
        // returns the text view, so a click set there covers only the label.
        ResViews.text(ResViews.row(page, View.NO_ID), R.id.sp_withdraw_choosebank_factivity_addcard_ll, R.string.sp_bindcard_apply_title);
        return page;
    }
}

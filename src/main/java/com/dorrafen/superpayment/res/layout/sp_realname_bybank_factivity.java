/*
 * Builds the real-name by bank card page from code. A scrolling column stacks, in call order: a
 * user name row, ID card and card number input rows, a bank icon, bank info and tip texts, a line,
 * two empty frames and a finish button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_bybank_factivity, built in code for RealNameByBankFragment
 */
public class sp_realname_bybank_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_bybank_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.infoRow(content, R.string.sp_realname_username_label, R.id.sp_realname_bybank_username_tv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_realname_idcard_label, R.id.sp_realname_bybank_factivity_certno_et, R.string.sp_realname_idcard_hint, R.id.sp_realname_bybank_factivity_certno_clear_img);
        // inputRow returns its row, which is kept here so the bank icon can be added to it.
        LinearLayout row = ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_inputnum_label, R.id.sp_realname_bybank_factivity_cardno_et, R.string.sp_bindcard_inputnum_hint, R.id.sp_realname_bybank_factivity_cardno_clear_img);
        // The icon is added after everything inputRow placed, so it is the last child of the card
        // number row; it starts with the default bank drawable.
        ResViews.image(row, R.id.sp_realname_bybank_factivity_bankicon_img, R.drawable.sp_ic_defaultbank);
        ResViews.text(content, R.id.sp_realname_bybank_bankinfo_tv, 0);
        // This tip reuses an id named for the bind card page.
        ResViews.text(content, R.id.sp_bindcard_inputnum_fragment_tip_tv, R.string.sp_realname_bank_same);
        ResViews.line(content, R.id.sp_realname_bybank_bgcolor);
        // Both frames stay empty here and can only be reached by their ids.
        ResViews.frame(content, R.id.sp_realname_bybank_supportbank_fl);
        ResViews.frame(content, R.id.sp_realname_bybank_other_supportbank_fl);
        ResViews.button(content, R.id.sp_realname_bybank_complete_btn, R.string.sp_finish);
        return page;
    }
}

/*
 * Builds the withdrawal form in code. Under the title bar, a scrolling column holds an add-card
 * row, an amount input with a clear button, and the next button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_withdraw_withdraw_factivity, built in code for WithdrawBalanceActivity
 */
public class sp_withdraw_withdraw_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_withdraw_withdraw_factivity_titlebar);
        // scroll(page) returns the column inside the scroll area, and every later view goes into
        // it so the form can scroll as a whole.
        LinearLayout content = ResViews.scroll(page);
        LinearLayout addCard = ResViews.row(content, R.id.sp_withdraw_withdraw_factivity_addcard_ll);
        ResViews.image(addCard, View.NO_ID, R.drawable.sp_ic_addcard_2);
        ResViews.text(addCard, View.NO_ID, R.string.sp_bindcard_apply_title);
        // Only the amount field and its clear image get ids for lookup; the label and the row
        // around them get none.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_result_amount, R.id.sp_withdraw_withdraw_inputamount_et, 0, R.id.sp_withdraw_inputamount_clear_img);
        ResViews.button(content, R.id.sp_withdraw_withdraw_next_btn, R.string.sp_nextStep);
        return page;
    }
}

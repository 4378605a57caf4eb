/*
 * Builds the withdrawal form for a bound card in code. Under the title bar, a scrolling column
 * holds a tappable card row with bank icon, bank name and card number, then an amount input with a
 * clear button and a next button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_withdraw_withdraw_withbindcard_factivity, built in code for WithdrawBindCardActivity
 */
public class sp_withdraw_withdraw_withbindcard_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_withdraw_withbindcard_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The id sits on the row, so the whole card row, not just its text, is the target for
        // changing the bank.
        LinearLayout card = ResViews.row(content, R.id.sp_withdraw_withbindcard_factivity_changebank_ll);
        // A WebImageView is passed in place of a plain image so the icon can show a bank image by
        // address, with the default bank drawable given to start.
        ResViews.image(card, new WebImageView(context), R.id.sp_withdraw_withbindcard_factivity_icon_imageview, R.drawable.sp_ic_defaultbank);
        // The name and the number get no text resource (0); code reaches them through their ids.
        ResViews.text(card, R.id.sp_withdraw_withbindcard_factivity_bankname_tv, 0);
        ResViews.text(card, R.id.sp_withdraw_withbindcard_factivity_cardno_tv, 0);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_result_amount, R.id.sp_withdraw_withbindcard_inputamount_et, 0, R.id.sp_withdraw_withbindcard_inputamount_clear_img);
        ResViews.button(content, R.id.sp_withdraw_withbindcard_next_btn, R.string.sp_nextStep);
        return page;
    }
}

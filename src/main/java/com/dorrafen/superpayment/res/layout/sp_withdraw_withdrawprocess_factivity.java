/*
 * Builds the withdrawal progress page in code. Under the title bar, a scrolling column shows the
 * bank icon with a card info line, the apply and arrival times, labelled amount and trade number
 * rows, and a fee line.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_withdraw_withdrawprocess_factivity, built in code for WithdrawProcessActivity
 */
public class sp_withdraw_withdrawprocess_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_withdraw_withdrawprocess_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The icon row needs no id; only the icon and the info text inside it are looked up.
        LinearLayout row = ResViews.row(content, View.NO_ID);
        ResViews.image(row, new WebImageView(context), R.id.sp_withdraw_withdrawprocess_factivity_icon_image, R.drawable.sp_ic_defaultbank);
        ResViews.text(row, R.id.sp_withdraw_withdrawprocess_factivity_info_tv, 0);
        ResViews.text(content, R.id.sp_withdraw_withdrawprocess_factivity_applytime_tv, 0);
        ResViews.text(content, R.id.sp_withdraw_withdrawprocess_arrivetime_tv, 0);
        // infoRow pairs a fixed label with a value view. Only the value view gets the id, so code
        // reaches just the value.
        ResViews.infoRow(content, R.string.sp_result_amount, R.id.sp_withdraw_withdrawprocess_amount_tv);
        ResViews.infoRow(content, R.string.sp_result_tradeno, R.id.sp_withdraw_withdrawprocess_num_tv);
        // Like the two time lines, the fee text has no text resource and is reached through its
        // id.
        ResViews.text(content, R.id.sp_withdraw_withdrawprocess_charge_tv, 0);
        return page;
    }
}

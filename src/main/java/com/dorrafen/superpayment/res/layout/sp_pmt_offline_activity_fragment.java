/*
 * Builds the offline payment screen. A title-bar page scrolls an amount text, a tip and three
 * labelled rows for product, amount and order number. Below them come five bare bank-detail texts,
 * a second tip and two buttons. Every value text has an id and passes 0 as its string, so all
 * shown data comes through those ids.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_offline_activity_fragment, built in code for OfflinePayFragment
 */
public class sp_pmt_offline_activity_fragment {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_pmt_offline_activity_fragment_title);
        LinearLayout content = ResViews.scroll(page);
        // The amount is a bare text with an id and no resource string.
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_money_tv, 0);
        ResViews.text(content, View.NO_ID, R.string.sp_pmt_offline_tip);
        // infoRow pairs a fixed label string with a value text id; product name, amount and order
        // number follow this pattern.
        ResViews.infoRow(content, R.string.sp_pmt_tradeinfo_productname, R.id.sp_pmt_offline_activity_fragment_name_tv);
        ResViews.infoRow(content, R.string.sp_pmt_tradeinfo_amount, R.id.sp_pmt_offline_activity_fragment_price_tv);
        ResViews.infoRow(content, R.string.sp_pmt_tradeinfo_ordernum, R.id.sp_pmt_offline_activity_fragment_orderno_tv);
        // Unlike the three rows above, the bank details from here down are bare texts with no
        // label rows.
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_bankName_tv, 0);
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_openingBank_tv, 0);
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_brandedCardName_tv, 0);
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_brandedCardNo_tv, 0);
        ResViews.text(content, R.id.sp_pmt_offline_activity_fragment_offlinePayCode_tv, 0);
        ResViews.text(content, View.NO_ID, R.string.sp_pmt_offline_af_tip);
        // The export and close buttons each carry their own id, so their clicks can be handled
        // apart.
        ResViews.button(content, R.id.sp_pmt_offline_activity_fragment_export_btn, R.string.sp_ok);
        ResViews.button(content, R.id.sp_pmt_offline_activity_fragment_close_btn, R.string.sp_close);
        return page;
    }
}

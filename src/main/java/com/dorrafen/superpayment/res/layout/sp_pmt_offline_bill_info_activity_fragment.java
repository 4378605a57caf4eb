/*
 * Builds the offline bill screen. A page with no title-bar id holds a close image and then a
 * scroll area. The scroll area holds a white bill column, with the tip, nine value texts and a
 * second tip, and a save button after that column.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_offline_bill_info_activity_fragment, built in code for OfflinePayBillFragment
 */
public class sp_pmt_offline_bill_info_activity_fragment {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context);
        // The close image is added to the page before the scroll area, so it sits outside the
        // scrolling content.
        ResViews.image(page, R.id.sp_pmt_offline_bill_info_activity_fragment_close_img, R.drawable.sp_ic_cancle);
        LinearLayout content = ResViews.scroll(page);
        // The bill column gets its own id and a white background from ResColors, and every bill
        // text goes inside it.
        LinearLayout bill = ResViews.column(content, R.id.sp_pmt_offline_bill_info);
        bill.setBackgroundColor(ResColors.getColor(R.color.white));
        ResViews.text(bill, View.NO_ID, R.string.sp_pmt_offline_tip);
        // Each value text passes 0, so it has no resource string and is filled only through its
        // id.
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_order_no_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_productname_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_collectbank_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_deposit_bank_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_bankno_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_bankname_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_usage_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_money_tv, 0);
        ResViews.text(bill, R.id.sp_pmt_offline_bill_info_money_chinese_tv, 0);
        ResViews.text(bill, View.NO_ID, R.string.sp_pmt_offline_af_tip);
        // The save button goes into content, not bill, so it lies outside the white column and is
        // not reached through the bill column's id.
        ResViews.button(content, R.id.sp_pmt_offline_bill_info_activity_fragment_save_btn, R.string.sp_ok);
        return page;
    }
}

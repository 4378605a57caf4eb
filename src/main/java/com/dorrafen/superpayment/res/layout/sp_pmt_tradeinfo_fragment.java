/*
 * Builds the trade info block from code: a brief row with the product name, then a column with the
 * seller row and the order number row.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_tradeinfo_fragment, built in code for TradeInfoFragment, which gives the brief layout and the product name LinearLayout.LayoutParams
 */
public class sp_pmt_tradeinfo_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        LinearLayout brief = ResViews.row(root, R.id.sp_pmt_tradeinfo_fragment_briefinfo_rl);
        // The product name id carries the payment fragment's prefix instead of this layout's, so
        // lookups must use it exactly as written.
        ResViews.text(brief, R.id.sp_pmt_payment_fragment_productName_tv, 0);
        // The more-info column has its own id, so it can be found as one view, separately from the
        // brief row.
        LinearLayout moreInfo = ResViews.column(root, R.id.sp_pmt_tradeinfo_fragment_moreinfo_ll);
        ResViews.infoRow(moreInfo, R.string.sp_pmt_tradeinfo_sellername, R.id.sp_pmt_tradeinfo_fragment_sellername_tv);
        ResViews.infoRow(moreInfo, R.string.sp_pmt_tradeinfo_ordernum, R.id.sp_pmt_tradeinfo_fragment_orderno_tv);
        return root;
    }
}

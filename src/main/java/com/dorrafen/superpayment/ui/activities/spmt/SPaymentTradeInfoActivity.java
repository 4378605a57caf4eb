/*
 * Builds the trade-details screen in code, with no layout file. The page is a vertical
 * LinearLayout with a title bar whose left button finishes the activity. Below it comes one text
 * row per field of the first trade in the "list" extra. Each row is a resource label, two spaces
 * and the value, and a null value shows as empty.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivity;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.List;

/**
 * Details of the single trade passed in the "list" extra: product, order number, seller and
 * amount. The title bar's left button closes it.
 */
public class SPaymentTradeInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(ResourceHelper.getColor2(this, R.color.sp_listbg));
        TitleBar titleBar = new TitleBar(this, null);
        titleBar.setTitleText(R.string.sp_pmt_tradeInfo);
        titleBar.setLeftOnClickListener(v -> finish());
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(this, R.dimen.sp_titleBar_height)));
        // Unchecked cast of the serializable extra. A missing or empty list leaves only the title
        // bar on the page.
        List<SingleTradeInfo> infos = (List<SingleTradeInfo>) getIntent().getSerializableExtra("list");
        if (infos != null && !infos.isEmpty()) {
            // Only the first trade is shown, however many the list holds.
            SingleTradeInfo info = infos.get(0);
            addRow(page, R.string.sp_spmt_tradeinfo_productname, info.getGoodsName());
            addRow(page, R.string.sp_spmt_tradeinfo_ordernum, info.getMerchOrderNo());
            addRow(page, R.string.sp_spmt_tradeinfo_sellername, info.getSellerRealName());
            // The currency sign is put in front of the unformatted pay amount, so 12.5 shows as
            // ￥12.5.
            addRow(page, R.string.sp_pmt_tradeinfo_amount, "￥" + info.getPayAmount());
        }
        setContentView(page);
    }

    private void addRow(LinearLayout page, int labelId, String value) {
        TextView row = new TextView(this);
        int margin = ResourceHelper.getDimension(this, R.dimen.sp_margin);
        // Full margin on the sides, half above and below: a 16px margin gives padding 16, 8, 16,
        // 8.
        row.setPadding(margin, margin / 2, margin, margin / 2);
        row.setTextColor(ResourceHelper.getColor2(this, R.color.sp_textColor));
        row.setText(ResourceHelper.getString(this, labelId) + "  " + (value == null ? "" : value));
        page.addView(row);
    }
}

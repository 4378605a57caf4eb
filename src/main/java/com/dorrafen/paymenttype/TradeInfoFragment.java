/*
 * Shows the first trade of the cached trade infos: its goods name in a brief row, and its seller
 * name and merchant order number in a details area. A tap on the brief row goes through
 * BriefInfoClickListener to toggleDetails. That method uses the brief row's selected state as the
 * expanded flag and shows or hides the details. For goods names over 16 characters it also
 * switches the name between wrapped lines and one ellipsized line. onActivityCreated fills the
 * texts into the views that initView bound.
 */
package com.dorrafen.paymenttype;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;

import java.util.List;

/**
 * <p>说明：显示交易一些信息</p>
 */
public class TradeInfoFragment extends BaseFragment2 {
    private LinearLayout briefInfoLayout;
    private TextView productNameView;
    private LinearLayout moreInfoLayout;
    private TextView sellerNameView;
    private TextView orderNoView;
    private MultipleTradeMergeQueryResult tradeInfos;
    private List<SingleTradeInfo> singleTradeInfos;

    public static TradeInfoFragment newInstance() {
        return new TradeInfoFragment();
    }

    /**
     * isSelected() on the brief layout is true while the details are shown.
     */
    final void toggleDetails() {
        boolean expanded = briefInfoLayout.isSelected();

        // 需要展开
        if (!expanded) {
            // Only goods names longer than 16 characters are relaid; just the first trade is used.
            // Skipped when singleTradeInfos was never set.
            if (singleTradeInfos != null && singleTradeInfos.get(0).getGoodsName().length() > 16) {
                // A 20-character name is wrapped over several lines with a left margin, while a
                // 10-character name only changes the visibility of the details.
                briefInfoLayout.setLayoutParams(
                        new android.widget.LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(getDimension(R.dimen.sp_margin), 0, 0, 0);
                productNameView.setLayoutParams(params);
                productNameView.setSingleLine(false);
                productNameView.setText(singleTradeInfos.get(0).getGoodsName());
            }

        } else {
            if (singleTradeInfos != null && singleTradeInfos.get(0).getGoodsName().length() > 16) {
                // Collapsing puts long names back on one line ending in an ellipsis; the brief row
                // keeps the wrap-content size it got when expanding.
                productNameView.setSingleLine(true);
                productNameView.setEllipsize(TextUtils.TruncateAt.END);
                productNameView.setText(singleTradeInfos.get(0).getGoodsName());
            }

        }

        // Expanded maps to GONE and collapsed to VISIBLE, so each tap reverses the details area.
        int invertedVisibility = expanded ? View.GONE : View.VISIBLE;
        moreInfoLayout.setVisibility(invertedVisibility);
        // Flipping the flag sends the next tap into the other branch.
        briefInfoLayout.setSelected(!expanded);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_tradeinfo_fragment);
        briefInfoLayout = (LinearLayout) findViewById2(R.id.sp_pmt_tradeinfo_fragment_briefinfo_rl);
        productNameView = (TextView) findViewById2(R.id.sp_pmt_payment_fragment_productName_tv);
        moreInfoLayout = (LinearLayout) findViewById2(R.id.sp_pmt_tradeinfo_fragment_moreinfo_ll);
        sellerNameView = (TextView) findViewById2(R.id.sp_pmt_tradeinfo_fragment_sellername_tv);
        orderNoView = (TextView) findViewById2(R.id.sp_pmt_tradeinfo_fragment_orderno_tv);
        briefInfoLayout.setOnClickListener(new BriefInfoClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without cached trade infos the views keep their layout text and singleTradeInfos stays
        // null, which toggleDetails checks for.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");

        if (tradeInfos != null) {
            singleTradeInfos = tradeInfos.getSingleTradeInfos();
            // Assumes the list holds at least one trade; only index 0 is shown.
            productNameView.setText(singleTradeInfos.get(0).getGoodsName());
            sellerNameView.setText(singleTradeInfos.get(0).getSellerRealName());
            orderNoView.setText(singleTradeInfos.get(0).getMerchOrderNo());
        }
    }
}

/*
 * Shows one summary line for several trades paid together. The view built first is filled once the
 * activity exists, from the merged query result cached under "trade_infos". The trades are kept
 * for the tap handler, which receives this fragment.
 */
package com.dorrafen.paymenttype;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.List;

/**
 * Summary of several trades paid together ("合并支付", their count and total); a tap lists them.
 */
public class CombinedTradeFragment extends BaseFragment2 {

    /**
     * Holds the cached result's single trades; stays null when nothing was cached.
     */
    List<SingleTradeInfo> tradeInfos;
    private TextView summaryView;

    @Override
    public void initView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int margin = ResourceHelper.getDimension(getContext(), R.dimen.sp_margin);
        layout.setPadding(margin, margin, margin, margin);
        summaryView = new TextView(getContext());
        summaryView.setTextColor(getColor(R.color.sp_textColor));
        layout.addView(summaryView);
        // The whole padded block takes the tap, not just the text.
        layout.setOnClickListener(new CombinedPayClickListener(this));
        // The layout becomes the page's root view.
        rootView = layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires initView to have built summaryView already, since the text is written into it
        // here.
        MultipleTradeMergeQueryResult result = CacheManager.getInstance().get("trade_infos");
        // With no cached result the summary stays empty and tradeInfos stays null.
        if (result != null) {
            tradeInfos = result.getSingleTradeInfos();
            // Example: 3 trades totalling 120.00 show as the combined-pay label, "  3笔  ￥" and the
            // total.
            summaryView.setText(getStringRes(R.string.sp_pmt_combinedpay) + "  " + tradeInfos.size() + "笔  ￥"
                    + result.getBuyerTotalAmount());
        }
    }
}

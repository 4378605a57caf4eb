/*
 * Receives the merged trade query started by CombinedPayResultFragment and fills that fragment's
 * header and list. It writes the buyer total and counts straight from the result, hides the bottom
 * layout when every trade succeeded, and sums the per-trade amounts into a finished part and a
 * still-processing part. Errors are left to the base handler.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;
import android.view.View;

import com.dorrafen.adapter.TradeStatusAdapter;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.utils.ValidationUtil;

import java.util.List;

class TradeQueryCallback extends ResultHandler<MultipleTradeMergeQueryResult> {

    /**
     * The fragment's header views must already be assigned, which initView does before it starts
     * the query.
     */
    final CombinedPayResultFragment fragment;

    TradeQueryCallback(final CombinedPayResultFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        // No screen-specific handling, so on error the header keeps its layout defaults and the
        // list stays empty.
        super.onError(error);
    }

    @Override
    public void onSuccess(MultipleTradeMergeQueryResult multipleTradeMergeQueryResult) {
        super.onSuccess(multipleTradeMergeQueryResult);

        // Stored on the fragment, which replaces any earlier query result.
        fragment.queryResult = multipleTradeMergeQueryResult;
        fragment.successAmountText.setText("￥" + fragment.queryResult.getBuyerTotalAmount() + "元");
        fragment.successCountText.setText("/" + fragment.queryResult.getTotalCount() + "笔");
        // Success and total counts are strings that must parse as decimal integers; equal counts
        // hide the bottom layout. Example: "3" and "3" hide it, while "2" and "3" show it.
        if (Integer.parseInt(fragment.queryResult.getSuccessCount()) == Integer.parseInt(fragment.queryResult.getTotalCount())) {
            fragment.bottomLayout.setVisibility(View.GONE);
        } else {
            fragment.bottomLayout.setVisibility(View.VISIBLE);
        }
        fragment.paySuccessCountText.setText("/" + fragment.queryResult.getSuccessCount() + "笔");
        fragment.payProgressCountText.setText("/" + fragment.queryResult.getProcessCount() + "笔");

        List<SingleTradeInfo> singleTradeInfos = fragment.queryResult.getSingleTradeInfos();
        // The amounts are summed locally from the trade list instead of taken from the result's
        // counts, so they follow each trade's own status.
        double successAmount = 0.0;
        double processAmount = 0.0;
        for (int i = 0; i < singleTradeInfos.size(); i++) {
            SingleTradeInfo singleTradeInfo = singleTradeInfos.get(i);
            // Only "FINISHED" counts as success; every other status, including unknown ones, goes
            // into the processing total. Example: 10.00 FINISHED and 5.50 in any other state give
            // 10.0 and 5.5.
            if (singleTradeInfo.getFastPayStatus().equals("FINISHED")) {
                successAmount += Double.parseDouble(ValidationUtil.formatAmount(singleTradeInfo.getPayAmount()));
            } else {
                processAmount += Double.parseDouble(ValidationUtil.formatAmount(singleTradeInfo.getPayAmount()));
            }
        }

        // Double to String yields text such as "10.0", which is passed through formatAmount again
        // for display.
        String tempSuccessAmount = successAmount + "";
        String tempProgressAmount = processAmount + "";
        fragment.paySuccessAmountText.setText("￥" + ValidationUtil.formatAmount(tempSuccessAmount) + "元");
        fragment.payProgressAmountText.setText("￥" + ValidationUtil.formatAmount(tempProgressAmount) + "元");
        // The adapter receives every trade from the result, finished or not, and is set on the
        // list under the header.
        fragment.adapter = new TradeStatusAdapter(fragment.getContext(), singleTradeInfos);
        fragment.listView.setAdapter(fragment.adapter);
    }
}

/*
 * Fills the fragment's trade list when the merged-trade query succeeds. The base handler runs
 * first, then, if the fragment is still attached, the whole result is stored on the fragment.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;

import com.dorrafen.adapter.TradeFailAdapter;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;

/**
 * Lists the trades of the failed merged payment.
 */
class TradeInfoCallback extends ResultHandler<MultipleTradeMergeQueryResult> {
    final CombinedResultFailFragment fragment;

    TradeInfoCallback(CombinedResultFailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MultipleTradeMergeQueryResult result) {
        super.onSuccess(result);
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.tradeInfos = result;
        // Each success builds a new adapter over the single trades and sets it on the list,
        // replacing any earlier adapter.
        fragment.tradeInfoAdapter = new TradeFailAdapter(fragment.getContext(), result.getSingleTradeInfos());
        fragment.tradeListView.setAdapter(fragment.tradeInfoAdapter);
    }
}

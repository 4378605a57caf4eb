/*
 * Builds its whole view tree in code instead of from a layout. The tree holds a title bar with
 * only a Finish button, a processing icon, status and tip texts, and a trade line when the
 * "trade_infos" cache entry has trades. Finish and back both go through finishProcessing, which
 * reports the trade as processing before it closes the activity.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * Result page of a single trade still being processed: the product and amount under a
 * "processing" notice. "Finish" and back report the trade as processing and close the payment.
 */
public class PayProcessingResultFragment extends BaseActivityFragment {

    /**
     * Plain factory; every value shown comes from the cache.
     */
    public static PayProcessingResultFragment newInstance() {
        return new PayProcessingResultFragment();
    }

    @Override
    public void initView() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        // Children are centred horizontally on the list background colour.
        page.setBackgroundColor(getColor(R.color.sp_listbg));
        TitleBar titleBar = new TitleBar(getContext(), null);
        titleBar.setTitleText(R.string.sp_pmt_trade_result_info);
        titleBar.setRightText(R.string.sp_finish);
        // The left text is hidden, so Finish and the back key are the only ways off this page.
        titleBar.setLeftTextVisible(false);
        titleBar.setRightOnClickListener(v -> finishProcessing());
        // The title bar is full width, with its height from the title bar dimension resource.
        page.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(getDrawable(R.drawable.sp_ic_pay_process));
        page.addView(icon);
        TextView status = new TextView(getContext());
        status.setTextColor(getColor(R.color.sp_pmt_payproccess));
        status.setText(getStringRes(R.string.sp_pmt_payprogress));
        page.addView(status);
        TextView tip = new TextView(getContext());
        tip.setTextColor(getColor(R.color.sp_textColorRemark));
        tip.setText(getStringRes(R.string.sp_pmt_payproccess_tip));
        page.addView(tip);
        MultipleTradeMergeQueryResult tradeInfos = CacheManager.getInstance().get("trade_infos");
        // With no cached entry, or an empty list of single trades, the trade line is left out.
        if (tradeInfos != null && !tradeInfos.getSingleTradeInfos().isEmpty()) {
            TextView trade = new TextView(getContext());
            trade.setTextColor(getColor(R.color.sp_textColor));
            // Shows only the first trade's goods name with the buyer's total amount. For example,
            // goods "Tea" and a total of 12.50 give "Tea  ￥12.50".
            trade.setText(tradeInfos.getSingleTradeInfos().get(0).getGoodsName() + "  ￥"
                    + tradeInfos.getBuyerTotalAmount());
            page.addView(trade);
        }
        // The tree is handed over as rootView rather than through setContentLayout.
        rootView = page;
    }

    final void finishProcessing() {
        // The processing status is reported first, while the activity is still open, and the
        // activity finishes after it.
        TradeStatusUtil.tradePayProcessing(getActivity());
        getActivity().finish();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true so the host does not also pop this page, making back act like Finish.
        finishProcessing();
        return true;
    }
}

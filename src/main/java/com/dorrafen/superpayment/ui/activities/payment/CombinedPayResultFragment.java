/*
 * Shows the result of a combined payment that covers several trades. initView reads the cached
 * PAYMENT result and user info, sets up a list header for either the processing or the success
 * state, wires the title bar, then asks MergedTradeApi for the trades whose numbers are cached
 * under "tradeNOS". TradeQueryCallback later writes the totals into the header views and fills the
 * list. Finishing goes through handleFinish, which may first show a one-time quota prompt or an
 * exit prompt handled by CombinedPayDialogListener; back press logs and closes at once. isSuccess,
 * set in initView, picks which action code both exit paths log.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.adapter.TradeStatusAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.dialog.PromptDialog;
import com.dorrafen.log.Logger;
import com.dorrafen.service.MergedTradeApi;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.TradeStatusUtil;
import com.dorrafen.superpayment.utils.UserUtils;

/**
 * @function 多笔交易结果列表界面
 */
public class CombinedPayResultFragment extends BaseActivityFragment {

    /**
     * Used only as the tag of the debug log written when issuing the trade query throws.
     */
    private static final String TAG = "PaymentResultCombinedPayActivityFragment";

    private TitleBar titleBar;
    ListView listView;
    TradeStatusAdapter adapter;
    MultipleTradeMergeQueryResult queryResult;
    PaymentResult paymentResult;
    /**
     * Stays false unless initView finds a successful result, so a result that is neither
     * processing nor successful is logged on exit like a processing one.
     */
    private boolean isSuccess;
    UserInfo userInfo;

    /**
     * Static, so the last trade numbers read from the cache are shared by every instance of this
     * fragment.
     */
    private static String tradeNos;

    TextView successAmountText;
    TextView successCountText;
    TextView paySuccessAmountText;
    TextView paySuccessCountText;
    TextView payProgressAmountText;
    TextView payProgressCountText;
    LinearLayout bottomLayout;
    private TextView processTipText;
    private TextView statusSuccessText;
    private TextView statusProcessText;
    private RelativeLayout successAmountLayout;
    private RelativeLayout progressAmountLayout;
    private View headerView;

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_result_combined_pay_factivity);
        // Nothing below runs without a host activity, because the header inflation and the status
        // notifications need it.
        if (getActivity() == null) return;

        // The same cache keys are read by PaySuccessResultFragment, and "PAYMENT" is written back
        // by showPromoteDialog.
        paymentResult = (PaymentResult) CacheManager.getInstance().get("PAYMENT");
        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        // The header is inflated on its own and added to the list with addHeaderView, so these
        // views scroll above the trade rows that TradeQueryCallback supplies.
        headerView = ResourceHelper.inflateLayout(getActivity(), R.layout.sp_pmt_result_combined_pay_listview_head, null);
        successAmountText = (TextView) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_amount_tv);
        successCountText = (TextView) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_amount_number_tv);
        paySuccessAmountText = (TextView) headerView.findViewById(R.id.sp_pmt_resultpay_success_factivity_amount_tv);
        paySuccessCountText = (TextView) headerView.findViewById(R.id.sp_pmt_resultpay_success_factivity_number_tv);
        payProgressAmountText = (TextView) headerView.findViewById(R.id.sp_pmt_resultpay_progress_factivity_amount_tv);
        payProgressCountText = (TextView) headerView.findViewById(R.id.sp_pmt_resultpay_progress_factivity_number_tv);
        processTipText = (TextView) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_statusprocess_tip_tv);
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_buttom_ly);
        statusSuccessText = (TextView) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_statussuccess_tv);
        statusProcessText = (TextView) headerView.findViewById(R.id.sp_pmt_result_success_process_factivity_statusprocess_tv);
        successAmountLayout = (RelativeLayout) headerView.findViewById(R.id.sp_pmt_resultpay_success_factivity_amount_ly);
        progressAmountLayout = (RelativeLayout) headerView.findViewById(R.id.sp_pmt_resultpay_progress_factivity_amount_ly);

        // Processing is checked before success; if neither matches, the layout's default
        // visibility is kept and no trade status is sent.
        if (AmountCalculator.isProcessing(paymentResult)) {
            isSuccess = false;
            processTipText.setVisibility(View.VISIBLE);
            statusSuccessText.setVisibility(View.GONE);
            statusProcessText.setVisibility(View.VISIBLE);
            successAmountLayout.setVisibility(View.GONE);
            progressAmountLayout.setVisibility(View.GONE);

            TradeStatusUtil.tradePayProcessing(getActivity());
        } else if(AmountCalculator.isSuccessful(paymentResult)) {
            isSuccess = true;
            statusSuccessText.setVisibility(View.VISIBLE);
            statusProcessText.setVisibility(View.GONE);
            processTipText.setVisibility(View.GONE);
            successAmountLayout.setVisibility(View.VISIBLE);
            progressAmountLayout.setVisibility(View.VISIBLE);

            TradeStatusUtil.tradePaySuccess(getActivity());
        }

        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_resultpay_factivity_titlebar);
        listView = (ListView) findViewById2(R.id.sp_pmt_result_combined_pay_factivity_lv);
        // Must be called before the callback sets the adapter.
        listView.addHeaderView(headerView);

        titleBar.setTitleText(R.string.sp_pmt_trade_result_info);
        titleBar.setRightText(R.string.sp_finish);
        titleBar.setLeftTextVisible(false);
        // The right title button is the only "finish" control; the left text is hidden.
        titleBar.setRightOnClickListener(new CombinedPayTitleListener(this));

        // Issued last, after every header view field is assigned, because the callback writes into
        // those fields.
        loadTradeInfo();
    }

    private void requestTradeInfo(String tradeNos) {
        // Only exceptions thrown while issuing the query are caught and logged here; results and
        // API errors arrive later in TradeQueryCallback.
        try {
            MergedTradeApi.queryTrade(tradeNos, new TradeQueryCallback(this, getContext()));
        } catch (Exception e) {
            Logger.debug(TAG, "requestTradeInfo: " + e.getMessage(), e);
        }
    }

    public static CombinedPayResultFragment newInstance() {
        return new CombinedPayResultFragment();
    }

    private void loadTradeInfo() {
        if(getActivity() == null) return;

        // The trade numbers are passed to the query exactly as cached, including null.
        tradeNos = (String) CacheManager.getInstance().get("tradeNOS");

        requestTradeInfo(tradeNos);
    }

    /**
     * Checks run in a fixed order: the quota prompt wins over the exit prompt, and both need
     * cached user info. Example: with promoteAccount "1" the quota prompt appears and the flag
     * becomes "0", so a second tap falls through to the exit check; with no user info the activity
     * just finishes.
     */
    final void handleFinish() {
        if (isSuccess) {
            ActionLogger.getInstance(getActivity()).logAction("831");
        } else {
            ActionLogger.getInstance(getActivity()).logAction("851");
        }

        if (userInfo != null) {
            String microPayStatus = userInfo.getMicroPayStatus();
            if(paymentResult != null && paymentResult.getPromoteAccount() != null && paymentResult.getPromoteAccount().equals("1")) {
                showPromoteDialog();
                return;
            }

            // The exit prompt is shown only when this user id has not been recorded and the
            // micro-pay status is not "1".
            if(!UserUtils.isUserIdRecorded(userInfo.getUserId()) && !"1".equals(microPayStatus)) {
                showExitDialog();
                return;
            }
        }

        getActivity().finish();

    }

    private void showPromoteDialog() {
        // Resetting the flag and writing the result back to the cache before showing makes this
        // prompt appear at most once for that cached result.
        paymentResult.setPromoteAccount("0");
        CacheManager.getInstance().put("PAYMENT", paymentResult);
        String balanceQuota = paymentResult.getBalanceQuota();
        new AlertDialogBuilder(getContext())
                .setMessage("余额支付额度剩余" + balanceQuota + "元,建议您提升余额支付额度")
                .setPositiveButton("提升额度", new PromoteClickListener(this))
                .setNegativeButton("关闭", new CancelClickListener(this))
                .setCancelable(true, new CancelableListener(this))
                .create().show();
    }

    private void showExitDialog() {
        final PromptDialog dialog = new PromptDialog(getActivity());
        // ColorDrawable(0) gives the dialog window a transparent background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setListener(new CombinedPayDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Unlike handleFinish, back press skips both prompts; returning true tells the caller the
     * event was consumed.
     */
    @Override
    public boolean handleBackPressed() {
        if (isSuccess) {
            ActionLogger.getInstance(getContext()).logAction("832");
        } else {
            ActionLogger.getInstance(getContext()).logAction("852");
        }

        getActivity().finish();
        return true;
    }
}

/*
 * Shows a successful single-trade payment built from the first trade cached under "trade_infos".
 * onCreate sends the success status at once and reads the cached user info and PAYMENT result;
 * handleFinish uses them to decide on a one-time quota prompt, an exit prompt handled by
 * PaySuccessDialogListener, or an immediate finish. Back press logs a different code and closes
 * without any prompt.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.dialog.PromptDialog;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.TradeStatusUtil;
import com.dorrafen.superpayment.utils.UserUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @function 支付结果成功界面
 */
public class PaySuccessResultFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private TextView productNameText;
    private TextView amountText;
    private TextView sellerNameText;
    private TextView tradeNoText;
    private TextView timeText;
    /**
     * Package-visible because PaySuccessDialogListener reads the user id from it.
     */
    UserInfo userInfo;
    private PaymentResult paymentResult;

    private MultipleTradeMergeQueryResult tradeInfos;
    private List<SingleTradeInfo> singleTradeInfos;

    public static PaySuccessResultFragment newInstance() {
        return new PaySuccessResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The success status is sent when the fragment is created, before any view exists, so it
        // goes out again each time this fragment is created.
        TradeStatusUtil.tradePaySuccess(getActivity());

        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        paymentResult = (PaymentResult) CacheManager.getInstance().get("PAYMENT");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_resultsuccess_factivity);

        // initView reads from this without a null check, so the trade infos must be cached before
        // this screen opens.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");

        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_resultsuccess_factivity_titlebar);
        productNameText = (TextView) findViewById2(R.id.sp_pmt_resultsuccess_factivity_productname_tv);
        amountText = (TextView) findViewById2(R.id.sp_pmt_resultsuccess_factivity_amount_tv);
        sellerNameText = (TextView) findViewById2(R.id.sp_pmt_resultsuccess_factivity_sellername_tv);
        tradeNoText = (TextView) findViewById2(R.id.sp_pmt_resultsuccess_factivity_tradeno_tv);
        timeText = (TextView) findViewById2(R.id.sp_pmt_resultsuccess_factivity_time_tv);

        titleBar.setTitleText(R.string.sp_pmt_trade_result_info);
        titleBar.setRightText(R.string.sp_finish);
        titleBar.setLeftTextVisible(false);

        // PaySuccessTitleListener is wired to the right title button.
        titleBar.setRightOnClickListener(new PaySuccessTitleListener(this));

        // Only the first trade's details are shown, so the list needs at least one entry.
        singleTradeInfos = tradeInfos.getSingleTradeInfos();
        productNameText.setText(singleTradeInfos.get(0).getGoodsName());
        // formatAmount normalises the raw pay amount before the "¥" prefix is added.
        String bfbPayAmount = ValidationUtil.formatAmount(singleTradeInfos.get(0).getPayAmount());
        amountText.setText(String.format("¥ %s", bfbPayAmount));
        sellerNameText.setText(singleTradeInfos.get(0).getSellerRealName());
        tradeNoText.setText(singleTradeInfos.get(0).getMerchOrderNo());
        // The time shown is the device clock when the view is built, not a time from the trade
        // data.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeText.setText(simpleDateFormat.format(date));
    }

    /**
     * 完成，即结束支付/交易流程
     */
    final void handleFinish() {
        // Always logs "831", unlike the combined screen, which picks the code by outcome.
        ActionLogger.getInstance(getActivity()).logAction("831");

        // The promote check runs first. Example: promoteAccount "1" shows the quota prompt and
        // stores "0", so the next finish goes to the exit check instead.
        if (userInfo != null) {
            String microPayStatus = userInfo.getMicroPayStatus();
            if(paymentResult != null && paymentResult.getPromoteAccount() != null && paymentResult.getPromoteAccount().equals("1")) {
                showPromoteDialog();
                return;
            }

            // The exit prompt appears only for a user id not yet recorded whose micro-pay status
            // is not "1"; with no cached user info neither prompt is shown.
            if(!UserUtils.isUserIdRecorded(userInfo.getUserId()) && !"1".equals(microPayStatus)) {
                showExitDialog();
                return;
            }
        }

        getActivity().finish();
    }

    private void showPromoteDialog() {
        // The flag is cleared and the result is written back to the cache before the dialog shows,
        // so this prompt appears at most once for that cached result.
        paymentResult.setPromoteAccount("0");
        CacheManager.getInstance().put("PAYMENT", paymentResult);
        String balanceQuota = paymentResult.getBalanceQuota();
        new AlertDialogBuilder(getContext())
                .setMessage("余额支付额度剩余" + balanceQuota + "元,建议您提升余额支付额度")
                .setPositiveButton("提升额度", new PaySuccessPromoteListener(this))
                .setNegativeButton("关闭", new PaySuccessCancelListener(this))
                .setCancelable(true, new PaySuccessCancelableListener(this))
                .create()
                .show();
    }

    private void showExitDialog() {

        final PromptDialog dialog = new PromptDialog(getActivity());
        // ColorDrawable(0) makes the window background transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setListener(new PaySuccessDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Skips both prompts and returns true to mark the back event as handled.
     */
    @Override
    public boolean handleBackPressed() {
        ActionLogger.getInstance(getActivity()).logAction("832");

        getActivity().finish();
        return true;
    }
}

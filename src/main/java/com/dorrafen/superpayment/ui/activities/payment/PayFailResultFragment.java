/*
 * Shows a failed payment: the reason passed to newInstance plus the first cached trade's name,
 * amount, seller and merchant order number. Finishing from the title bar or by back press logs an
 * action, reports the failure with the same reason through TradeStatusUtil and closes the
 * activity. The repay button instead pops the host's back stack to one of the two payment screens.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.ValidationUtil;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @function 支付结果失败界面
 */
public class PayFailResultFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private TextView reasonText;
    private TextView productNameText;
    private TextView amountText;
    private TextView sellerNameText;
    private TextView tradeNoText;
    private TextView tradeTimeText;
    private Button repayButton;
    /**
     * Comes from the fragment arguments, so it is restored if the fragment is recreated.
     */
    private String resultMessage;
    private MultipleTradeMergeQueryResult tradeInfos;
    private List<SingleTradeInfo> singleTradeInfos;

    /**
     * Create this fragment only through this method, because onCreate reads the "resultMessage"
     * argument unconditionally.
     */
    public static PayFailResultFragment newInstance(String message) {
        PayFailResultFragment fragment = new PayFailResultFragment();
        Bundle args = new Bundle();
        args.putString("resultMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultMessage = getArguments().getString("resultMessage");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_pmt_resultfail_factivity);

        // Read from the cache under "trade_infos"; initView reads from it below without a null
        // check, so the object must be cached before this screen opens.
        tradeInfos = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");

        titleBar = (TitleBar) findViewById2(R.id.sp_pmt_resultfail_factivity_titlebar);
        reasonText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_reson_tv);
        amountText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_amount_tv);
        productNameText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_productname_tv);
        sellerNameText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_sellername_tv);
        tradeNoText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_tradeno_tv);
        tradeTimeText = (TextView) findViewById2(R.id.sp_pmt_resultfail_factivity_tradetime_tv);
        repayButton = (Button) findViewById2(R.id.sp_pmt_resultfail_factivity_repay_btn);

        titleBar.setTitleText(R.string.sp_pmt_trade_result_info);
        titleBar.setRightText(R.string.sp_finish);
        titleBar.setLeftTextVisible(false);

        // PayFailTitleListener is wired to the right title button.
        titleBar.setRightOnClickListener(new PayFailTitleListener(this));

        reasonText.setText(String.format("原因：%s", resultMessage));
        // Only the first trade is shown, so the list needs at least one entry.
        singleTradeInfos = tradeInfos.getSingleTradeInfos();
        productNameText.setText(singleTradeInfos.get(0).getGoodsName());
        // The raw pay amount is normalised with formatAmount before the currency sign is added.
        String bfbPayAmount = ValidationUtil.formatAmount(singleTradeInfos.get(0).getPayAmount());
        amountText.setText(String.format("¥ %s", bfbPayAmount));
        sellerNameText.setText(singleTradeInfos.get(0).getSellerRealName());
        tradeNoText.setText(singleTradeInfos.get(0).getMerchOrderNo());
        // The time shown is the device clock when the view is built, not a time taken from the
        // trade data.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tradeTimeText.setText(simpleDateFormat.format(date));

        repayButton.setOnClickListener(new RepayClickListener(this));
    }

    /**
     * 重新支付
     */
    final void repay() {
        // A cached "userType" selects the screen to return to: none means OncePayFragment, any
        // value means PaymentFragment. The host activity must implement FragmentHost for the cast
        // to work.
        String type = (String) CacheManager.getInstance().get("userType");
        if (type == null) {
            ((FragmentHost) getActivity()).popBackTo(OncePayFragment.class);
        } else {
            ((FragmentHost) getActivity()).popBackTo(PaymentFragment.class);
        }
    }

    /**
     * Logs action "841", then reports the failure with the reason before closing, so listeners get
     * the reason before the activity finishes.
     */
    final void finishWithFailure() {
        ActionLogger.getInstance(getActivity()).logAction("841");

        TradeStatusUtil.tradePayFail(getActivity(), resultMessage);

        getActivity().finish();
    }

    @Override
    public boolean handleBackPressed() {
        // Same as finishWithFailure except for the logged action code.
        ActionLogger.getInstance(getActivity()).logAction("842");

        TradeStatusUtil.tradePayFail(getActivity(), resultMessage);

        getActivity().finish();
        return true;
    }
}

/*
 * Result screen shown after a confirmed withdrawal whose business status is not "fail". It reads
 * the entries that WithdrawBindCardActivity.saveWithdrawInfo put in the cache and fills the views
 * with the bank, shortened card number, amounts, token and expected arrival time. Closing from the
 * title bar or with the back key runs TradeStatusUtil.withrawProcess and finishes the host
 * activity.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.view.View;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.webimageview.WebImageView;
import com.dorrafen.superpayment.model.ConfirmWithdraw;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提现申请处理中
 */
public class WithdrawProcessActivity extends BaseActivityFragment {


    public static WithdrawProcessActivity newInstance() {
        return new WithdrawProcessActivity();
    }

    private TitleBar titleBar;
    private WebImageView iconImage;
    private TextView applyTimeView;
    private TextView infoView;
    private TextView amountView;
    private TextView numView;
    private TextView chargeView;
    private TextView arriveTimeView;

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_withdraw_withdrawprocess_factivity);
        titleBar = (TitleBar)findViewById(R.id.sp_withdraw_withdrawprocess_titlebar);
        iconImage = (WebImageView) findViewById(R.id.sp_withdraw_withdrawprocess_factivity_icon_image);
        applyTimeView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_factivity_applytime_tv);
        infoView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_factivity_info_tv);
        amountView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_amount_tv);
        numView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_num_tv);
        chargeView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_charge_tv);
        arriveTimeView = (TextView) findViewById(R.id.sp_withdraw_withdrawprocess_arrivetime_tv);

        titleBar.setRightText(getStringRes(R.string.sp_close));

        titleBar.setTitleText(getStringRes(R.string.sp_withdraw_label));
        titleBar.setRightText(getStringRes(R.string.sp_close));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFlow();
            }
        });

        // With the left text hidden, the right-hand close button and the back key are the ways
        // out, and both go through finishFlow.
        titleBar.setLeftTextVisible(false);

        showWithdrawInfo();
    }

    final void finishFlow() {
        TradeStatusUtil.withrawProcess(getActivity());
        getActivity().finish();
    }

    @Override
    public boolean handleBackPressed() {
        finishFlow();
        return true;
    }

    private void showWithdrawInfo() {
        String bankUrl = (String) CacheManager.getInstance().get("WITHDRAW_BANKURL");
        ConfirmWithdraw confirmWithdraw = (ConfirmWithdraw) CacheManager
                .getInstance().get("WITHDRAW_BANK_INFO");
        String token = (String) CacheManager.getInstance().get("WITHDRAW_TOKEN");
        String expectTime = (String) CacheManager.getInstance().get("WITHDRAW_EXPECT_TIME");
        String bankName = (String) CacheManager.getInstance().get("WITHDRAW_BANKNAME");
        String withdrawName = (String) CacheManager.getInstance().get("WITHDRAW_USERNAME");
        // If any entry is missing, the method returns before touching a view, and the layout keeps
        // its defaults.
        if (bankUrl == null || confirmWithdraw == null || token == null
                || expectTime == null || bankName == null || withdrawName == null){
            return;
        }
        iconImage.setUrl(bankUrl);

        String cardNo = confirmWithdraw.getCardNo();
        // Only the last 4 characters of the card number are shown; for example "1234567890123456"
        // gives "3456". The number needs at least 4 characters.
        String lastCardNo = cardNo.substring(cardNo.length() - 4);
        infoView.setText(bankName + "  (" + lastCardNo + ")  " + withdrawName);

        // The apply time is the device clock when the screen is shown, not a value from the
        // server.
        applyTimeView.setText(getCurrentTime());

        String applyAmount = confirmWithdraw.getApplyAmount();
        amountView.setText("¥"+AmountCalculator.formatAmount(applyAmount));
        // The token from the application step is shown in numView.
        numView.setText(token);
        String charge = confirmWithdraw.getCharge();
        chargeView.setText("¥"+AmountCalculator.formatAmount(charge));
        arriveTimeView.setText(expectTime);
    }

    /**
     * Uses the device's default locale and time zone, and builds a new SimpleDateFormat on each
     * call.
     */
    private String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}

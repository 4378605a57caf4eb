/*
 * Screen for turning password-free small payments on or off and showing their per-payment limit.
 * The toggle calls submitMicroPay through MicroPayToggleListener. Enabling first needs a cached
 * pay password and a recent verification; otherwise the user is sent to VerifyPmtPwdNoneFragment,
 * and only after both checks pass is PaySettingsApi.setMicroPay called with MicroPayCallback.
 * refreshView rebuilds the view from the cached "user_info" on every resume, and the cached
 * "PAY_PASSWORD" is dropped when the fragment is destroyed.
 */
package com.dorrafen.paysettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.api.PaySettingsApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.togglebutton.ToggleButton;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.payment.VerifyPmtPwdNoneFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.VerifyTimeUtil;

/**
 * Description：免密支付开关fragment
 */
public class MicroPaySettingsFragment extends BaseActivityFragment {

    /**
     * When true, back finishes the whole activity instead of popping this fragment. It is read
     * from the arguments in onCreate.
     */
    private boolean useAsRoot;

    private TitleBar titleBar;
    private ToggleButton microPaySwitch;
    private RelativeLayout limitLayout;
    private TextView tipView;
    private TextView amountView;

    public static MicroPaySettingsFragment newInstance(boolean useAsRoot) {
        MicroPaySettingsFragment fragment = new MicroPaySettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("useAsRoot", useAsRoot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onForwardResult(int requestCode, int resultCode, Intent data) {}

    void submitMicroPay(boolean targetMicroOpened) {
        // The cached user is read without a null check, so this path expects "user_info" to be
        // present.
        final UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
        String userId = userInfo.getUserId();
        // A user whose status is null or "0" is offered the default limit "200". Otherwise the
        // stored maximum is reused: status "1" with max "500" submits "500".
        String amount = userInfo.getMicroPayStatus() == null || "0".equals(userInfo.getMicroPayStatus()) ? "200" : userInfo.getMicroMaxAmount();
        String microPayStatus = targetMicroOpened ? "1" : "0";
        String payPassword = (String) CacheManager.getInstance().get("PAY_PASSWORD");

        // Disabling skips both checks below. Enabling with no cached password, or with no recent
        // verification, opens the verification screen with request code 21 and submits nothing.
        if (targetMicroOpened && (payPassword == null || payPassword.length() == 0)) {
            VerifyPmtPwdNoneFragment fragment = VerifyPmtPwdNoneFragment.newInstance(amount, true);
            forwardToForResult(fragment, 21);
            return;
        }

        if (targetMicroOpened && !VerifyTimeUtil.isVerifiedRecently(System.currentTimeMillis())) {
            VerifyPmtPwdNoneFragment fragment = VerifyPmtPwdNoneFragment.newInstance(amount, true);
            forwardToForResult(fragment, 21);
            return;
        }

        // The pay password is sent only when enabling; turning the feature off passes null.
        PaySettingsApi.setMicroPay(amount, microPayStatus, targetMicroOpened ? payPassword : null, userId,
                new MicroPayCallback(this, getActivity(), userInfo, microPayStatus, amount));
    }

    public static MicroPaySettingsFragment newInstance() {
        return MicroPaySettingsFragment.newInstance(false);
    }

    final void openLimitChoice() {
        forwardTo(PayPwdHostFragment.newInstance());
    }

    final void refreshView() {
        UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        // Only status "1" counts as enabled. A missing user shows the switch off, hides the limit
        // row and tip, and falls back to the "200" limit text.
        boolean enabled = userInfo != null && "1".equals(userInfo.getMicroPayStatus());
        if (enabled) {
            microPaySwitch.setToggleOn();
        } else {
            microPaySwitch.setToggleOff();
        }

        int limitVisibility = enabled ? View.VISIBLE : View.GONE;
        limitLayout.setVisibility(limitVisibility);
        tipView.setVisibility(limitVisibility);

        String microMaxAmount = userInfo != null && userInfo.getMicroMaxAmount() != null ? userInfo.getMicroMaxAmount()
                : "200";
        amountView.setText(String.format("%s 元/笔", microMaxAmount + ""));
        tipView.setText(
                String.format(getStringRes(R.string.sp_settings_nonepmtpwdsetting_factivity_tip), microMaxAmount));
    }

    @Override public boolean handleBackPressed() {
        if (useAsRoot) {
            // Both branches reset the verification time to 0 before leaving. Returning true marks
            // the back press as handled.
            VerifyTimeUtil.setVerifyTime(0L);
            getActivity().finish();
        } else {
            VerifyTimeUtil.setVerifyTime(0L);
            popBack();
        }
        return true;
    }

    @Override public void initView() {
        setContentLayout(R.layout.sp_settings_nonepmtpwdsetting_facitivty);

        titleBar = (TitleBar) findViewById2(R.id.sp_settings_nonepmtpwdsetting_factivity_titlebar);
        microPaySwitch = (ToggleButton) findViewById2(R.id.sp_settings_nonepmtpwdsetting_factivity_switch_tb);
        limitLayout = (RelativeLayout) findViewById2(R.id.sp_settings_nonepmtpwdsetting_factivity_limite_rl);
        tipView = (TextView) findViewById2(R.id.sp_settings_nonepmtpwdsetting_factivity_tip_tv);
        amountView = (TextView) findViewById2(R.id.sp_settings_nonepmtpwdsetting_amount_tv);

        titleBar.setTitleText(R.string.sp_settins_nonepmtpwd_label);
        titleBar.setLeftOnClickListener(new BackClickListener(this));

        microPaySwitch.setOnToggleChanged(new MicroPayToggleListener(this));
        limitLayout.setOnClickListener(new LimitClickListener(this));
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useAsRoot = getArguments().getBoolean("useAsRoot");
    }

    @Override public void onDestroy() {
        // Drops the pay password cached for this flow so it does not outlive the screen.
        CacheManager.getInstance().remove("PAY_PASSWORD");
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
        // The view is refreshed here so it reflects the cached user each time the screen returns
        // to the foreground.
        refreshView();
    }
}

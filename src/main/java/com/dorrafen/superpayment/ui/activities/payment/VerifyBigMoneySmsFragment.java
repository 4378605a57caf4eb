/*
 * Collects a verification code for a large-amount payment and submits the payment with it.
 * newInstance stores payment type, password and device id in the arguments, and onCreate reads
 * them back. initView binds the views, embeds a CaptchaFragment and wires the pay button, and
 * onActivityCreated fills the tip from the cached user and partner config. submitPayment checks
 * the code, prepares the password and calls PaymentUtils.pay with a BigMoneySmsCallback.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.captcha.CaptchaFragment;
import com.dorrafen.otp.PasswordEncryptor;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PaymentType;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.PaymentUtils;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

/**
 * 大额短信验证页面
 */
public class VerifyBigMoneySmsFragment extends BaseActivityFragment {
	private PaymentType paymentType;
	private String password;
	/**
	 * Overwritten in onCreate by the argument, which Bundle returns as null if the key was never
	 * put.
	 */
	private String deviceId = "";

	private TitleBar titleBar;// 标题
	private TextView tipText;//提示文本
	private CaptchaFragment verifyCodeFragment;// 验证码输入
	private Button payButton;//确认支付按钮


	public static VerifyBigMoneySmsFragment newInstance(PaymentType paymentType, String password,
			String deviceId) {
		VerifyBigMoneySmsFragment fragment = new VerifyBigMoneySmsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("paymentType", paymentType);
		bundle.putString("password", password);
		bundle.putString("deviceId", deviceId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 初始化验证码输入组件
	 */
	private void showCaptcha() {
		if (getActivity() == null) {
			return;
		}
		FragmentManager fragmentManager = getChildFragmentManager();
		verifyCodeFragment = CaptchaFragment.newInstance();
		// The captcha listener gets this fragment, and the captcha is placed in the frame through
		// the child fragment manager, which ties it to this fragment's lifecycle.
		verifyCodeFragment.setListener(new CaptchaCallback(this));
		fragmentManager.beginTransaction()
				.replace(R.id.sp_pmt_verifybigmoneysms_factivity_verfiy_fl, verifyCodeFragment)
				.commit();
	}


	/**
	 * 点击确认支付后的动作
	 */
	final void submitPayment() {
		// BEGIN_PAY is set before the checks, so it is already true even when the code is rejected
		// below.
		CacheManager.getInstance().put("BEGIN_PAY", true);
		// Relies on showCaptcha having created verifyCodeFragment; it is left null when the
		// fragment had no activity.
		if (TextUtils.isEmpty(verifyCodeFragment.getCaptchaText())) {
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_noverifycode));
			return;
		}
		if (!AmountCalculator.isValidVerifyCode(verifyCodeFragment.getCaptchaText())) {
			ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_invalidate_verifycode));
			return;
		}
		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		MultipleTradeMergeQueryResult tradeMergeQueryResult = (MultipleTradeMergeQueryResult)
				CacheManager.getInstance().get("trade_infos");
		String tradeNos = PaymentFragment.joinTradeNos(tradeMergeQueryResult.getSingleTradeInfos());
		String verifyCode = verifyCodeFragment.getCaptchaText();
		String payPwd = "";
		// With a device id the password is encrypted against the joined trade numbers; without one
		// it is sent as received. If encryption throws, the stack trace is printed and payPwd
		// keeps its initial empty value.
		if (!TextUtils.isEmpty(deviceId)) {
			try {
				payPwd = PasswordEncryptor.encrypt(password, tradeNos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			payPwd = password;
		}

		// SHOW_RESULT_PAGE must be cached, because unboxing a missing value throws
		// NullPointerException.
		boolean showResultPage = (boolean) CacheManager.getInstance().get("SHOW_RESULT_PAGE");

		PaymentUtils.pay(getContext(), tradeNos, userInfo, paymentType, verifyCode, payPwd,
				deviceId, new BigMoneySmsCallback(this, showResultPage, tradeMergeQueryResult));
	}

	@Override
	public void initView() {
		setContentLayout(R.layout.sp_pmt_verifybigmoneysms_factivity);
		titleBar = ((TitleBar) findViewById(R.id.sp_pmt_verifybigmoneysms_factivity_titlebar));
		tipText = ((TextView) findViewById(R.id.sp_pmt_verifybigmoneysms_factivity_tip_tv));

		showCaptcha();

		payButton = ((Button) findViewById(R.id.sp_pmt_verifybigmoneysms_factivity_pay_btn));

		titleBar.setTitleText("交易验证");
		payButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		// With no cached user, null is passed to maskMobile.
		String mobileNo = AmountCalculator.maskMobile(userInfo != null ? userInfo.getMobileNo() :
				null);
		QueryPartnerConfig queryPartnerConfig = (QueryPartnerConfig) CacheManager.getInstance()
				.get("partnerConfig");
		// Falls back to 0.00 when no partner config is cached. The tip format receives the amount
		// first and then the masked mobile number, and tipText must already be bound by initView.
		String baseAmount = queryPartnerConfig != null ? ValidationUtil
				.formatAmount(queryPartnerConfig.getBaseAmount()) : "0.00";
		tipText.setText(String.format(getStringRes(R.string.sp_pmt_verifybigmoneysms_tip),
				baseAmount, mobileNo));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		paymentType = ((PaymentType) args.getSerializable("paymentType"));
		password = args.getString("password");
		deviceId = args.getString("deviceId");
	}

}

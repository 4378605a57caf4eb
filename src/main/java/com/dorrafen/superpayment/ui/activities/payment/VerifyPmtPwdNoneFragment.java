/*
 * Asks for the payment password before turning password-free payment on or off. newInstance stores
 * the amount and the target state in the arguments, and onCreate reads them back. verifyPassword
 * encodes the typed password and sends the amount, a state flag, the encoded password and the user
 * id to NoneVerifyRequest. It passes a NonePwdVerifyCallback that gets the same values.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.service.NoneVerifyRequest;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.FragmentUtil;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.paysettings.ChooseBindCardFragment;

/**
 * 验证密码（免密支付）
 *
 */
public class VerifyPmtPwdNoneFragment extends BaseActivityFragment {
	private TitleBar titleBar;// 标题
	private EditText pwdEdit;// 密码输入框
	private TextView forgotPwdText;// 忘记密码
	private Button nextButton;// 执行按钮

	private boolean status;//true为开启免密支付  false 为关闭免密支付
	/**
	 * Passed unchanged to NoneVerifyRequest; null if the argument is missing.
	 */
	String money;


	public static VerifyPmtPwdNoneFragment newInstance(String money,boolean status) {
		VerifyPmtPwdNoneFragment fragment = new VerifyPmtPwdNoneFragment();
		Bundle bundle = new Bundle();
		bundle.putString("money", money);
		bundle.putBoolean("status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 清空密码输入并跳转
	 */
	final void forgotPassword() {
		pwdEdit.setText("");
		forwardTo(ChooseBindCardFragment.newInstance(getClass()));
	}

	/**
	 * 免密支付验证密码
	 */
	final void verifyPassword() {
		if (TextUtils.isEmpty(pwdEdit.getText())) {
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_nopmtpwd));
			return;
		}
		String password = pwdEdit.getText().toString();
		// There is no null check here, so user_info must be cached before this point.
		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		String userId = userInfo.getUserId();
		String pwd = AmountCalculator.encodePassword(password);
		// status true becomes "1" and false becomes "0"; the same string goes to both the request
		// and the callback.
		String freeState = status ? "1" : "0";
		NoneVerifyRequest.request(money, freeState, pwd, userId,
				new NonePwdVerifyCallback(this, getActivity(), userInfo, freeState, pwd));
	}


	@Override
	public boolean handleBackPressed() {
		// Hides the keyboard and returns false, doing nothing else on back.
		hideSoftKeyboard();
		return false;
	}

	final void hideSoftKeyboard() {
		// Guards against a detached fragment, which has no activity to hide the keyboard from.
		if (getActivity() == null) {
			return;
		}
		FragmentUtil.hideSoftKeyboard(getActivity());
	}


	@Override
	public void initView() {
		setContentLayout(R.layout.sp_pmt_verifypmtpwd_nonepmtpwd_factivity);
		titleBar = ((TitleBar) findViewById(R.id.sp_pmt_verifypmtpwd_nonepmtpwd_activity_titlebar));
		pwdEdit = ((EditText) findViewById(R.id.sp_pmt_verifypmtpwd_nonepmtpwd_pwd_et));
		forgotPwdText = ((TextView) findViewById(R.id.sp_pmt_verifypmtpwd_nonepmtpwd_fgtpwd_tv));
		nextButton = ((Button) findViewById(R.id.sp_pmt_verifypmtpwd_nonepmtpwd_activity_next_btn));
		forgotPwdText.setOnClickListener(new NoneForgotPwdListener(this));
		nextButton.setOnClickListener(new NoneNextListener(this));
		titleBar.setTitleText("支付设置");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args=getArguments();
		money=args.getString("money");
		// getBoolean gives false when the key is absent, so a missing argument means turning the
		// feature off.
		status=args.getBoolean("status");
	}
}

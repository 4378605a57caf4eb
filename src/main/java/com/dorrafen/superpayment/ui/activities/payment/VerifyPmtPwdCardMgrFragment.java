/*
 * Asks for the payment password before opening bank card management for the pact number passed to
 * newInstance. initView binds the views, attaches the forgot and next listeners and loads the
 * cached user. verifyPassword checks the input and the user, encodes the password and sends it
 * with the fixed value INNER to PwdVerifyRequest. requestCardManagement sends the pact number and
 * a newly encoded password to CardMgrRequest.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.service.CardMgrRequest;
import com.dorrafen.service.PwdVerifyRequest;
import com.dorrafen.paysettings.ChooseBindCardFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 验证密码（进入卡管理）
 */
public class VerifyPmtPwdCardMgrFragment extends BaseActivityFragment {
	private TitleBar titleBar;// 标题
	private EditText pwdEdit;// 密码输入框
	private TextView forgotPwdText;// 忘记密码
	private Button nextButton;// 下一步按钮

	/**
	 * Read from the arguments in initView; null if the key was absent.
	 */
	private String pactNo;
	private UserInfo userInfo;


	public static VerifyPmtPwdCardMgrFragment newInstance(String pactNo) {
		VerifyPmtPwdCardMgrFragment fragment = new VerifyPmtPwdCardMgrFragment();
		Bundle bundle = new Bundle();
		bundle.putString("PACTNO", pactNo);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 清空密码输入并跳转
	 */
	final void forgotPassword() {
		// Clearing the field first means no typed password remains after leaving; this fragment's
		// class is then passed to ChooseBindCardFragment.
		pwdEdit.setText("");
		forwardTo(ChooseBindCardFragment.newInstance(getClass()));
	}

	/**
	 * 校验支付密码
	 */
	final void verifyPassword() {
		if (TextUtils.isEmpty(pwdEdit.getText())) {
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_nopmtpwd));
			return;
		}
		// 调用判断方法
		if (userInfo == null) {
			// initView only shows a toast when no user is cached, so userInfo may still be null
			// here and the request is then skipped.
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
			return;
		}
		String userId = userInfo.getUserId();
		String password = AmountCalculator.encodePassword(pwdEdit.getText().toString());
		PwdVerifyRequest.verify(password, userId, "INNER", new PwdVerifyCallback(this,getActivity()));
	}

	final void requestCardManagement() {
		if (userInfo == null) {
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
			return;
		}
		String userId = userInfo.getUserId();
		// Encodes pwdEdit's current text again, so the field must still hold the password; this
		// method does not check it for emptiness.
		String password = AmountCalculator.encodePassword(pwdEdit.getText().toString());
		CardMgrRequest.request(pactNo, password, userId, new CardMgrRequestCallback(this));
	}

	@Override
	public void initView() {
		setContentLayout(R.layout.sp_pmt_verifypmtpwd_cardmgr_factivity);
		pactNo = getArguments().getString("PACTNO");
		titleBar = ((TitleBar) findViewById(R.id.sp_pmt_verifypmtpwd_forcardmgr_activity_titlebar));
		pwdEdit = ((EditText) findViewById(R.id.sp_pmt_verifypmtpwd_forcardmgr_pwd_et));
		forgotPwdText = ((TextView) findViewById(R.id.sp_pmt_verifypmtpwd_forcardmgr_fgtpwd_tv));
		nextButton = ((Button) findViewById(R.id.sp_pmt_verifypmtpwd_forcardmgr_activity_next_btn));
		forgotPwdText.setOnClickListener(new VerifyCardMgrForgotPwdListener(this));
		nextButton.setOnClickListener(new VerifyCardMgrNextListener(this));
		// On a missing user the method shows a toast and returns before setting the title; the
		// listeners stay attached, and both actions re-check userInfo.
		userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		if (userInfo == null) {
			ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_noneuserinfo));
			return;
		}
		titleBar.setTitleText("银行卡管理");
	}

}

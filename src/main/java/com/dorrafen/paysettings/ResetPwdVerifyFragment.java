/*
 * First step of changing the payment password. The user enters the current password; if it is
 * non-empty, it is encrypted and checked through VerifyPayPwdApi with the "INNER" argument.
 * VerifyOldPwdCallback receives the activity and the encrypted value.
 */
package com.dorrafen.paysettings;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.api.VerifyPayPwdApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Verify old password before apply for new password
 */

public class ResetPwdVerifyFragment extends BaseActivityFragment {

  public static ResetPwdVerifyFragment newInstance() {
    return new ResetPwdVerifyFragment();
  }

  private TitleBar titleBar;

  /**
   * Package-private so other classes in the package can read it.
   */
  EditText pwdInput;

  private Button nextButton;

  private UserInfo userInfo;

  @Override
  public void initView() {
    setContentLayout(R.layout.sp_settings_resetpmtpwd_applywitholdpwd_factivity);
    titleBar = (TitleBar) findViewById2(R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_titlebar);
    pwdInput = (EditText) findViewById2(R.id.sp_settings_resetpmtpwd_applythidildpwd_factivity_verifypwd_et);
    nextButton = (Button) findViewById2(R.id.sp_settings_resetpmtpwd_applythidildpwd_next_btn);
    titleBar.setTitleText("重置支付密码");
    userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    // Without user info the next button never gets a listener, so submit is unreachable.
    if (userInfo == null) {
      ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
      return;
    }

    nextButton.setOnClickListener(new VerifyNextClickListener(this));
  }

  final void submit() {
    if (!validateInput())
      return;
    String userId = userInfo.getUserId();
    String pwd = pwdInput.getText().toString();
    pwd = AmountCalculator.encryptPwd(pwd);
    // Uses the same argument order as FingerprintSettingsFragment.verifyPassword, but passes the
    // activity rather than the context to the callback.
    VerifyPayPwdApi.request(pwd, userId, "INNER", new VerifyOldPwdCallback(this, getActivity(), pwd));

  }

  private boolean validateInput() {
    if (TextUtils.isEmpty(pwdInput.getText())) {
      ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_nopmtpwd));
      return false;
    }
    return true;
  }
}

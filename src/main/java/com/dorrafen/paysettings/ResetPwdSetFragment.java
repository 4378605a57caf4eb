/*
 * Second step of changing the payment password. It takes the old password from the OLDPWD argument
 * and collects a new one twice. When both entries are non-empty and equal, it encrypts the new
 * password and sends both to ModifyPayPwdApi. ModifyPwdCallback returns to ChooseResetTypeFragment
 * on success, or calls showMessage on error.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrafen.api.ModifyPayPwdApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Fragment to reset payment password
 */

public class ResetPwdSetFragment extends BaseActivityFragment {

  /**
   * The old password is stored as given and later forwarded to the API without being encrypted in
   * this class.
   */
  public static ResetPwdSetFragment newInstance(String oldPwd) {
    ResetPwdSetFragment fragment = new ResetPwdSetFragment();
    Bundle args = new Bundle();
    args.putString("OLDPWD", oldPwd);
    fragment.setArguments(args);
    return fragment;
  }

  private String oldPwd;

  private TitleBar titleBar;

  private EditText newPwdInput;

  private ImageView newPwdClear;

  private EditText repwdInput;

  private ImageView repwdClear;

  private Button nextButton;

  private UserInfo userInfo;


  @Override
  public void initView() {
    setContentLayout(R.layout.sp_settings_resetpmtpwd_confirmandset_factivity);

    // getArguments is only non-null when the fragment was built through newInstance.
    oldPwd = getArguments().getString("OLDPWD");

    titleBar = (TitleBar) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_titlebar);
    newPwdInput = (EditText) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_newpwd_et);
    newPwdClear = (ImageView) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_newpwdclear_iv);
    repwdInput = (EditText) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_repwd_et);
    repwdClear = (ImageView) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_repwdclear_iv);
    nextButton = (Button) findViewById2(R.id.sp_settings_resetpmtpwd_confirmandset_factivity_next_btn);

    // Each watcher is tied to its own field and clear icon.
    newPwdInput.addTextChangedListener(new ClearableTextWatcher(newPwdInput, newPwdClear));
    repwdInput.addTextChangedListener(new ClearableTextWatcher(repwdInput, repwdClear));

    titleBar.setTitleText(R.string.sp_settings_setpmtpwd);

    userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    // Returning before the next button gets its listener means submit can never run with null
    // userInfo.
    if (userInfo == null) {
      ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
      return;
    }

    nextButton.setOnClickListener(new SetPwdNextClickListener(this));
  }

  /**
   * Submits the new password. The confirmation field is read because
   * validateInputs has already required both fields to match.
   */
  final void submit() {
    if (!validateInputs()) {
      return;
    }
    String userId = userInfo.getUserId();
    // Either field would give the same value, since validateInputs requires both to match; only
    // the new password is encrypted before the request.
    String newPwd = repwdInput.getText().toString();
    newPwd = AmountCalculator.encryptPwd(newPwd);
    ModifyPayPwdApi.request(newPwd, oldPwd, userId, new ModifyPwdCallback(this));
  }

  /**
   * Checks run in order, and the first failure shows its toast. Example: "123456" against "123465"
   * passes both emptiness checks and fails the equality check with sp_validate_pwdnotsame.
   */
  private boolean validateInputs() {
    if (TextUtils.isEmpty(newPwdInput.getText())) {
      ToastUtils.show(getContext(), "请输入新密码");
      return false;
    }
    if (TextUtils.isEmpty(repwdInput.getText())) {
      ToastUtils.show(getContext(), "请确认新密码");
      return false;
    }
    if (!newPwdInput.getText().toString().equals(repwdInput.getText().toString())) {
      ToastUtils.show(getContext(), getStringRes(R.string.sp_validate_pwdnotsame));
      return false;
    }
    return true;
  }

  /**
   * Called by ModifyPwdCallback.onError; a single OK button is handled by MessageOkClickListener.
   */
  void showMessage(String message) {
    new AlertDialogBuilder(getContext()).setMessage(message)
        .setLeftButton(getStringRes(R.string.sp_ok), new MessageOkClickListener(this)).create()
        .show();
  }
}

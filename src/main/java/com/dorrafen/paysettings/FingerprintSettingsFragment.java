/*
 * Lets the user switch fingerprint payment on or off. The toggle starts on when the
 * SharedPreferences file FINGER_PRINT holds a non-empty value under the user id.
 * ToggleChangedListener drives setFingerprintEnabled: enabling needs enrolled fingerprints and
 * opens a fingerprint dialog backed by FingerprintAuthenticator, while disabling asks for
 * confirmation first. Passwords typed into showPasswordDialog go through ConfirmInputCallback to
 * verifyPassword, which encrypts them for VerifyPayPwdApi. requestFingerprintSwitch sends an
 * encrypted value together with fingerprintEnabled to FingerprintSwitchApi.
 */
package com.dorrafen.paysettings;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.dorrafen.api.FingerprintSwitchApi;
import com.dorrafen.api.VerifyPayPwdApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialog2;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.dialog.FingerprintDialog;
import com.dorrafen.dialog.PayPwdDialog;
import com.dorrafen.fingerprint.FingerprintAuthenticator;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.togglebutton.ToggleButton;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.WebViewFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.AppInitializer;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Change settings of fingerprint password
 */
@TargetApi(23)
public class FingerprintSettingsFragment extends BaseActivityFragment {

  /**
   * Obtained with the class-based getSystemService, which needs API 23, matching the class
   * annotation.
   */
  private FingerprintManager fingerprintManager;

  private TitleBar titleBar;

  private TextView protocolView;

  ToggleButton switchButton;

  UserInfo userInfo;

  /**
   * Last requested state; requestFingerprintSwitch sends it as "1" or "0".
   */
  boolean fingerprintEnabled;

  public static FingerprintSettingsFragment newInstance() {
    return new FingerprintSettingsFragment();
  }

  @Override
  public void initView() {
    setContentLayout(R.layout.sp_settings_fingerprint);
    fingerprintManager = getContext().getSystemService(FingerprintManager.class);
    userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    titleBar = (TitleBar) findViewById2(R.id.sp_settings_fingerprint_titlebar);
    protocolView = (TextView) findViewById2(R.id.sp_settings_fingerprint_protocal);
    switchButton = (ToggleButton) findViewById2(R.id.sp_settings_fingerprint_switch_tb);
    titleBar.setTitleText("指纹密码");
    protocolView.setOnClickListener(new ProtocolClickListener(this));
    switchButton.setOnToggleChanged(new ToggleChangedListener(this));
    // Reads in mode 0 (MODE_PRIVATE) with an empty default, so a user with no stored entry starts
    // with the toggle off. userInfo is not checked here, so cached user info must exist.
    String storedToken = getContext().getSharedPreferences("FINGER_PRINT", 0)
        .getString(userInfo.getUserId(), "");
    if (TextUtils.isEmpty(storedToken))
      switchButton.setToggleOff();
    else
      switchButton.setToggleOn();
  }

  final void showAgreement() {
    forwardTo(WebViewFragment.newInstance("指纹相关协议", "https://m.payment.example/unity/fingerprint_agreement.html"));
  }

  final void showPasswordDialog() {
    PayPwdDialog pwdDialog = new PayPwdDialog(getContext());
    // Makes the window background transparent so only the dialog's own layout shows.
    pwdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    pwdDialog.setOnCloseListener(new PwdDialogCloseListener(this, pwdDialog));
    pwdDialog.setConfirmInputCallback(new ConfirmInputCallback(this, pwdDialog));
    pwdDialog.show();
    pwdDialog.setButtonText(getStringRes(R.string.sp_ok));
  }


  /**
   * Rejects null or empty input with IllegalArgumentException and a missing user with
   * IllegalStateException. It then passes the same encrypted string to both the API and
   * VerifyPayPwdCallback.
   */
  void verifyPassword(String str) {
    if (str == null || str.length() == 0) {
      throw new IllegalArgumentException();
    }
    if (userInfo == null) {
      throw new IllegalStateException();
    }
    str = AmountCalculator.encryptPwd(str);
    VerifyPayPwdApi.request(str, userInfo.getUserId(), "INNER", new VerifyPayPwdCallback(this, getContext(), str));
  }

  void showVerifyError(String responseCode, String responseMsg) {
    String retryButtonText, forgetPwdButtonText;
    forgetPwdButtonText = getStringRes(R.string.sp_pmt_dialog_fgtpwd);
    // When the code is "THREE_TIMES_ERROR", the right button reads close instead of retry;
    // RetryClickListener receives the code to tell these cases apart.
    retryButtonText = getStringRes("THREE_TIMES_ERROR".equals(responseCode) ? R.string.sp_pmt_dialog_close
        : R.string.sp_pmt_dialog_retry);
    new AlertDialogBuilder(getContext()).setMessage(responseMsg)
        .setLeftButton(forgetPwdButtonText, new ForgetPwdClickListener(this))
        .setRightButton(retryButtonText, new RetryClickListener(this, responseCode)).create().show();
  }

  /**
   * The toggle is set to the opposite of newState (true turns it off), while fingerprintEnabled
   * records newState. When no fingerprint is enrolled, it returns after the toast with
   * fingerprintEnabled already true.
   */
  void setFingerprintEnabled(boolean newState) {
    if (newState) {
      switchButton.setToggleOff();
    } else {
      switchButton.setToggleOn();
    }
    fingerprintEnabled = newState;
    if (fingerprintEnabled) {
      if (!fingerprintManager.hasEnrolledFingerprints()) {
        ToastUtils.show(getContext(), "您尚未设置指纹, 请在手机系统中添加指纹");
        return;
      } else {
        showFingerprintDialog();
      }
    } else {
      showCloseConfirm();
    }
  }

  /**
   * Left button (close text) goes to ResetPwdClickListener and right button (cancel text) to
   * CancelCloseClickListener. Touching outside does not dismiss the dialog.
   */
  private void showCloseConfirm() {
    AlertDialog2 alertDialog2 = new AlertDialogBuilder(getContext()).setMessage("确定关闭指纹支付?")
        .setLeftButton(getStringRes(R.string.sp_close), new ResetPwdClickListener(
            this)).setRightButton(getStringRes(R.string.sp_cancel), new CancelCloseClickListener(this))
        .create();
    alertDialog2.show();
    alertDialog2.setCanceledOnTouchOutside(false);
  }

  /**
   * Listening starts before the dialog appears, since the dialog is shown 200 ms later by
   * ShowDialogRunnable through a Handler on the calling thread's looper. FingerprintAuthCallback
   * receives the dialog so authentication results can reach it.
   */
  private void showFingerprintDialog() {
    final FingerprintDialog dialog = new FingerprintDialog(getContext());
    Window w = dialog.getWindow();
    w.setBackgroundDrawable(new ColorDrawable(0));
    FingerprintAuthenticator.getInstance(getContext()).setCallback(new FingerprintAuthCallback(this, dialog))
        .startListening();
    new Handler().postDelayed(new ShowDialogRunnable(this, dialog), 200);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new FingerprintDialogDismissListener(this));
  }

  void requestFingerprintSwitch(String encryted) {
    String appId = AppInitializer.getAppId(getContext());
    String appVersion = AppInitializer.getAppVersion();
    // Example: after setFingerprintEnabled(false), status is "0".
    String status = fingerprintEnabled ? "1" : "0";
    FingerprintSwitchApi.request(appId, "android", appVersion, encryted, status, userInfo.getUserId(),
        new ActiveFingerPrintCallback(this, getContext()));
  }

  @Override
  public void onPause() {
    // Cancels the shared authenticator instance whenever the page pauses, so listening started in
    // showFingerprintDialog is stopped there.
    FingerprintAuthenticator.getInstance(getContext()).cancel();
    super.onPause();
  }
}

package com.dorrafen.paysettings;

import com.dorrafen.dialog.PayPwdDialog;

/**
 * verifyPassword throws on empty input; the dialog is dismissed only after it returns, so a throw
 * leaves the dialog open.
 */
class ConfirmInputCallback implements PayPwdDialog.ConfirmInputCallback {
  final FingerprintSettingsFragment fragment;
  private final PayPwdDialog m_pwdDialog;

  ConfirmInputCallback(FingerprintSettingsFragment fragment, PayPwdDialog pwdDialog) {
    this.fragment = fragment;
    this.m_pwdDialog = pwdDialog;
  }

  @Override
  public void onConfirmPayPwd(CharSequence payPwd) {
    fragment.verifyPassword(payPwd.toString());
    m_pwdDialog.dismiss();
  }
}

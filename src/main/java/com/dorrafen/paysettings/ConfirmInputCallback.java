/*
 * Passes the password typed into a dialog on to FingerprintSettingsFragment.verifyPassword. It
 * serves both as the PayPwdDialog confirm callback and as a PasswordDialog input listener.
 */
package com.dorrafen.paysettings;

import com.dorrafen.dialog.PasswordDialog;
import com.dorrafen.dialog.PasswordVerifyListener;
import com.dorrafen.dialog.PayPwdDialog;

class ConfirmInputCallback implements PayPwdDialog.ConfirmInputCallback, PasswordVerifyListener {
  final FingerprintSettingsFragment fragment;
  /**
   * Set only by the PayPwdDialog constructor and left null by the other one, so onConfirmPayPwd
   * relies on the first constructor.
   */
  private final PayPwdDialog m_pwdDialog;
  final PasswordDialog              dialog;

  ConfirmInputCallback(FingerprintSettingsFragment fragment, PayPwdDialog pwdDialog) {
    this.fragment = fragment;
    this.m_pwdDialog = pwdDialog;
    // A PayPwdDialog is also a PasswordDialog, so it is stored in both fields and either callback
    // path can dismiss it.
    this.dialog = pwdDialog;
  }

  ConfirmInputCallback(FingerprintSettingsFragment owner, PasswordDialog dialog) {
    this.fragment = owner;
    this.m_pwdDialog = null;
    this.dialog = dialog;
  }

  @Override
  public void onConfirmPayPwd(CharSequence payPwd) {
    // Verifies before dismissing, whereas onPasswordInput dismisses first; both hand the plain
    // text to verifyPassword.
    fragment.verifyPassword(payPwd.toString());
    m_pwdDialog.dismiss();
  }

  @Override public void onPasswordInput(String password) {
    dialog.dismiss();
    fragment.verifyPassword(password);
  }
}

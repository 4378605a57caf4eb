/*
 * Receives the ModifyPayPwdApi result for ResetPwdSetFragment. On error it dismisses the progress
 * dialog and shows the message in the fragment's dialog; on success it returns to
 * ChooseResetTypeFragment.
 */
package com.dorrafen.paysettings;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.ModifyPayPwdResult;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class ModifyPwdCallback extends ResultHandler<ModifyPayPwdResult> {
  final ResetPwdSetFragment fragment;

  ModifyPwdCallback(ResetPwdSetFragment fragment) {this.fragment = fragment;}

  @Override
  public void onError(ApiError apiError) {
    // getContext is null once the fragment is detached, so the progress dialog is only dismissed
    // while a context exists.
    if (fragment.getContext() != null) {
      ProgressDialogUtil.dismissProgress(fragment.getContext());
    }
    fragment.showMessage(apiError.getErrorMessage());
  }

  @Override
  public void onSuccess(ModifyPayPwdResult result) {
    fragment.goBackTo(ChooseResetTypeFragment.class);
  }
}

/*
 * Runs when the bind-card prompt is cancelled, for example by Back. It dismisses the prompt, then
 * leaves through the activity's back handling when the host is a BaseActivity, or pops the
 * fragment back stack otherwise.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

import com.dorrafen.superpayment.ui.activities.BaseActivity;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
  final ChooseResetTypeFragment fragment;

  ExitOnCancelListener(ChooseResetTypeFragment fragment) {this.fragment = fragment;}

  @Override
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    if (fragment.getActivity() instanceof BaseActivity) {
      fragment.getActivity().onBackPressed();
    } else {
      fragment.popBack();
    }
  }
}

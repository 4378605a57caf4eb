/*
 * Handles the close button of the bind-card prompt. It dismisses the dialog, then leaves the page
 * through the activity's back handling when hosted by PaymentActivity, or pops the fragment back
 * stack otherwise.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
  final ChooseResetTypeFragment fragment;

  CloseDialogClickListener(ChooseResetTypeFragment fragment) {this.fragment = fragment;}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (fragment.getActivity() instanceof PaymentActivity) {
      fragment.getActivity().onBackPressed();
    } else {
      fragment.popBack();
    }
  }
}

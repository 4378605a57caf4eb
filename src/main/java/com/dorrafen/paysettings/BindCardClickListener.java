/*
 * Handles the bind-card button of the settings page's prompt. It picks a bind-card screen from the
 * user info cached on the owning ChooseResetTypeFragment, forwards there, then dismisses the
 * dialog.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardApplyFragment;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardWithUserInfoFragment;
import com.dorrafen.superpayment.utils.AmountCalculator;

class BindCardClickListener implements DialogInterface.OnClickListener {
  final ChooseResetTypeFragment fragment;

  BindCardClickListener(ChooseResetTypeFragment fragment) {this.fragment = fragment;}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    BaseActivityFragment targetFragment;
    // With no cached user info, or without identity info, the user goes to the apply screen;
    // otherwise to the screen built from existing user info. The null test short-circuits, so
    // hasIdentityInfo only ever gets a non-null value.
    if (fragment.userInfo == null || !AmountCalculator.hasIdentityInfo(fragment.userInfo)) {
      targetFragment = BindCardApplyFragment.newInstance(ChooseResetTypeFragment.class, null);
    } else {
      targetFragment = BindCardWithUserInfoFragment.newInstance(ChooseResetTypeFragment.class);
    }
    fragment.forwardTo(targetFragment);
    dialog.dismiss();
  }
}

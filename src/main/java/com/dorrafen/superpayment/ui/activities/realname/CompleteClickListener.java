/*
 * Handles the complete button of the mobile real-name form. Once the fragment's input check
 * passes, it stores the typed mobile number in the shared cache, hides the keyboard, reports
 * RESULT_OK and pops the fragment.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.FragmentUtil;

class CompleteClickListener implements View.OnClickListener {

  final RealNameByMobileFragment fragment;

  CompleteClickListener(RealNameByMobileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.validateInput()) {
      return;
    }
    boolean hasMobileNo = !TextUtils.isEmpty((String) CacheManager.getInstance().get("VERIFICATION_POHONE_NUM"));
    // A number is counted once: totalNum drops and is cached as TOTAL_NUM only while no mobile
    // number is stored yet, and later edits just overwrite the stored number.
    if (!hasMobileNo) {
      UnpassChannelFragment.totalNum--;
      CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);
    }
    CacheManager.getInstance().put("VERIFICATION_POHONE_NUM", fragment.mobileEdit.getText().toString());
    FragmentUtil.hideSoftInput(fragment.context);
    fragment.finishWithResult(Activity.RESULT_OK);
    fragment.popBack();
  }
}

/*
 * Handles the driver-licence submit button. After validation it caches the entered number under
 * VERIFICATION_DRIVER_NUM and decrements UnpassChannelFragment.totalNum and TOTAL_NUM only when no
 * number was cached before, then finishes with RESULT_OK.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.FragmentUtil;

class ByDriverSubmitListener implements View.OnClickListener {
  final RealNameByDriverFragment owner;
  ByDriverSubmitListener(RealNameByDriverFragment fragment){
    owner=fragment;
  }
  @Override
  public void onClick(View view) {
    if (!owner.validateInput()) {
      return;
    }

    String newCardNo = owner.idNumberEt.getText().toString();
    String oldCardNo = (String) CacheManager.getInstance().get("VERIFICATION_DRIVER_NUM");
    // This check must come before the put below; with the order swapped, every submit would look
    // like a repeat and the count would never drop.
    if (TextUtils.isEmpty(oldCardNo)) {
      UnpassChannelFragment.totalNum--;
      CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);
    }
    CacheManager.getInstance().put("VERIFICATION_DRIVER_NUM", newCardNo);

    FragmentUtil.beforeFinish(owner.context);

    owner.finishWithResult(Activity.RESULT_OK);
    owner.popBack();
  }
}

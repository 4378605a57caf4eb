/*
 * Handles the passport/ID submit button. After the fragment's validateInput passes, it records the
 * card type and number in the shared cache and lowers UnpassChannelFragment.totalNum, mirrored to
 * TOTAL_NUM, only when no card was stored before. It then calls beforeFinish, finishes with
 * RESULT_OK and pops back.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.FragmentUtil;

class ByAirSubmitListener implements View.OnClickListener {

  final RealNameByAirFragment owner;

  ByAirSubmitListener(RealNameByAirFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (!owner.validateInput()) {
      return;
    }

    String verificationCardType = (String) CacheManager.getInstance().get("VERIFICATION_CARD_TYPE");
    String verificationCardNo = (String) CacheManager.getInstance().get("VERIFICATION_CARD_NO");

    // This check must run before the puts below so that the count drops only on the first
    // submission: with totalNum 3, a first submit gives 2 and a later resubmit leaves it at 2.
    if (TextUtils.isEmpty(verificationCardType) && TextUtils.isEmpty(verificationCardNo)) {
      UnpassChannelFragment.totalNum--;
      CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);
    }

    if (owner.selectedType == 0) {
      CacheManager.getInstance().put("VERIFICATION_CARD_TYPE", "Passport");
      CacheManager.getInstance().put("VERIFICATION_CARD_NO", owner.numberEt.getText().toString());
    } else if (owner.selectedType == 1) {
      CacheManager.getInstance().put("VERIFICATION_CARD_TYPE", "Identity_Card");
      CacheManager.getInstance().put("VERIFICATION_CARD_NO", owner.numberEt.getText().toString());
    }
    FragmentUtil.beforeFinish(owner.context);

    owner.finishWithResult(Activity.RESULT_OK);
    owner.popBack();
  }
}

/*
 * Handles the bank-card submit button. Once validation passes, it caches the main card and an
 * optional second card. It adjusts UnpassChannelFragment.totalNum and TOTAL_NUM when a card is
 * first added or the second card is removed, then finishes with RESULT_OK.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.utils.FragmentUtil;

class ByBankSubmitListener implements View.OnClickListener {

  final RealNameByBankFragment owner;

  ByBankSubmitListener(RealNameByBankFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (!owner.validateInput()) {
      return;
    }

    String mainCard = owner.mainBankFragment. getCardNumber();
    String otherCard = owner.otherBankFragment.getCardNumber();


    // validateInput rejects an empty main card, so this branch runs whenever validation has
    // passed; totalNum drops only if no main card was cached before.
    if (!TextUtils.isEmpty(mainCard)) {

      String oldMain = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO");
      if (TextUtils.isEmpty(oldMain)) {
        UnpassChannelFragment.totalNum--;
        CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);
      }
      CacheManager.getInstance().put("VERIFICATION_BANKCARDNO", mainCard);
    }

    if (!TextUtils.isEmpty(otherCard)) {
      // A second card equal to the main one is neither counted nor stored.
      if(!otherCard.equals(mainCard)){
        String oldOther = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO_OTHER");
        if (TextUtils.isEmpty(oldOther)) {
          UnpassChannelFragment.totalNum--;
          CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);
        }
        CacheManager.getInstance().put("VERIFICATION_BANKCARDNO_OTHER", otherCard);

      }
    } else {
      // Clearing a previously cached second card undoes its earlier decrement: totalNum 1 becomes
      // 2 and the key is removed.
      String oldOther = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO_OTHER");

      if (!TextUtils.isEmpty(oldOther)) {
        UnpassChannelFragment.totalNum++;
        CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);

        CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO_OTHER");

      }
    }


    FragmentUtil.beforeFinish(owner.context);

    owner.finishWithResult(Activity.RESULT_OK);
    owner.popBack();
  }
}

/*
 * Entry screen of the withdrawal flow. startPayment first calls TradeStatusUtil.withdrawCanceled,
 * then chooses between the no-card balance page and the bound-card page based on the cached
 * "bindCard" entry.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * 提现首页
 */
public class WithdrawActivity extends PaymentActivity {

     @Override
     protected void startPayment() {
         TradeStatusUtil.withdrawCanceled(WithdrawActivity.this);
         // 判断是否有卡
         QueryBindCard bindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");
         // Only the first cached card's availability is checked. A missing list, an empty list, or
         // a first card with available "0" each lead to WithdrawBalanceActivity.
         if (bindCard == null
                 || bindCard.getCardList() == null
                 || bindCard.getCardList().size() < 1
                 || bindCard.getCardList().get(0).getAvailable().equals("0")) {
             // 没有可用的卡
             pushFragment(WithdrawBalanceActivity.newInstance());
         }
         else {
             pushFragment(WithdrawBindCardActivity.newInstance());
         }
     }
}

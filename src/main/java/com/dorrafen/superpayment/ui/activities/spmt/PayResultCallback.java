/*
 * Receives the result of the order request that SPaymentActivity submits for UnionPay or WeChat.
 * It caches the result for startUnionPay and startWechatPay, then sums the created trades into a
 * pending amount and a paid amount with a paid count. If any trade is already out of the pending
 * states, a FastPayResultDialog shows the split and PayResultDialogListener handles its buttons;
 * otherwise the selected channel's payment starts at once.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.FastPayResultDialog;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.WXTradeInfoItem;
import com.dorrafen.superpayment.utils.AmountCalculator;

import java.util.ArrayList;
import java.util.List;

class PayResultCallback extends ResultHandler<FastPaySDKPayResult> {

  final SPaymentActivity activity;

  PayResultCallback(SPaymentActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onError(ApiError error) {
    super.onError(error);
  }

  @Override
  public void onSuccess(FastPaySDKPayResult fastPaySDKPayResult) {
    super.onSuccess(fastPaySDKPayResult);
    // Cached because startUnionPay and startWechatPay read the forward info back from the cache,
    // not from this call.
    CacheManager.getInstance().put("FAST_PAY_SDK_PAY_RESULT", fastPaySDKPayResult);
    double processingMount = 0;
    int payedCount = 0;
    double payedMount = 0;
    List<WXTradeInfoItem> wxInfos = new ArrayList<WXTradeInfoItem>();
    wxInfos.addAll(fastPaySDKPayResult.getCreateResult());
    for (int i = 0; i < wxInfos.size(); i++) {
      WXTradeInfoItem item = wxInfos.get(i);
      // PROCESSING and WAIT_PAY count as pending; every other state counts as paid. Example: 10 in
      // WAIT_PAY and 5 in SUCCESS give processingMount 10, payedMount 5 and payedCount 1.
      if (item.getPayResult().equals("PROCESSING") || item.getPayResult().equals("WAIT_PAY")) {
        if (!TextUtils.isEmpty(item.getTradeAmount())) {
          processingMount = AmountCalculator.add(Double.parseDouble(item.getTradeAmount()), processingMount);
        }
      } else {
        if (!TextUtils.isEmpty(item.getTradeAmount())) {
          payedMount = AmountCalculator.add(Double.parseDouble(item.getTradeAmount()), payedMount);
        }
        // Counted even when the amount is empty, so the count can include trades that add nothing
        // to payedMount.
        payedCount++;
      }
    }
    if (payedCount > 0) {
      FastPayResultDialog dialog = new FastPayResultDialog(activity,
          fastPaySDKPayResult,
          payedCount,
          payedMount,
          processingMount);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      dialog.show();
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCallback(new PayResultDialogListener(this, dialog));
    } else if (activity.selectedPayType.equals("银联支付")) {
      activity.startUnionPay();
    } else if (activity.selectedPayType.equals("微信支付")) {
      activity.startWechatPay();
    }
  }
}

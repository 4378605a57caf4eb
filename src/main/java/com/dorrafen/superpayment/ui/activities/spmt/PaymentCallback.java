/*
 * Handles the deduct user info request that SPaymentActivity.startPayment starts. On success,
 * offline pay is submitted directly and any other type opens PaymentActivity with request code
 * 100. On an error with status 100, an outer user whose lookup failed is also sent to
 * PaymentActivity; any other such error shows the server message.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.content.Intent;

import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.payment.PaymentActivity;
import com.dorrafen.superpayment.utils.ToastUtils;

class PaymentCallback implements ResponseCallback<Void> {

  final SPaymentActivity activity;

  PaymentCallback(SPaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(ApiError error) {
    int errorCode = error.getStatusCode();
    // Errors with any other status code get no handling here.
    if (100 == errorCode) {
      String userType = (String) CacheManager.getInstance().get("userType");
      if ("USER_QUERY_FAIL".equals(error.getErrorCode()) && null != userType && userType.equals("OUTER")) {
        Intent paymentIntent = new Intent(activity, PaymentActivity.class);
        activity.startActivityForResult(paymentIntent, 100);
        return;
      }
      String errorMessage = error.getResultMessage();
      if (errorMessage != null) {
        ToastUtils.showToast(activity, errorMessage);
      }
      return;
    }
  }

  @Override
  public void onSuccess(Void data) {
    if (activity.selectedPayType.equals("线下支付")) {
      UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
      MultipleTradeMergeQueryResult results = (MultipleTradeMergeQueryResult) CacheManager.getInstance().get("trade_infos");
      // No loading dialog is passed here; payOffline hands the null on to OfflinePayCallback.
      activity.payOffline(activity, results, userInfo.getUserId(), 100, null);
    } else {
      Intent paymentIntent = new Intent(activity, PaymentActivity.class);
      activity.startActivityForResult(paymentIntent, 100);
    }
  }
}

/*
 * Runs a two-step payment with loading shown. It first fetches the partner config and caches it.
 * It then sends the pay request, whose result goes to a FastPayResultCallback that holds this
 * task. handleResult is the end point reached from that callback, or from FastPayDialogListener's
 * continue. A config failure hides loading and reports the error to successCallback.
 */
package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.service.PayRequest;
import com.dorrafen.service.RequestExecutor;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;
import com.dorrafen.superpayment.model.PayBankOrderInfo;
import com.dorrafen.superpayment.model.QueryPartnerConfig;

/**
 * Pays trades through WeChat or UnionPay: loads the partner config (cached as partnerConfig),
 * creates the order, caches it as FAST_PAY_SDK_PAY_RESULT and reports success, after which the
 * callback hands the order to that app.
 */
public class BankOrderPayTask extends BasePresenter {
    final Context context;
    final ResponseCallback<Void> successCallback;
    final LoadingCallback loadingCallback;

    public BankOrderPayTask(Context context, ResponseCallback<Void> successCallback, LoadingCallback loadingCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.loadingCallback = loadingCallback;
    }

    public void pay(final String tradeNo, final String userId, final PayBankOrderInfo orderInfo) {
        // Loading stays shown past the config step; this class dismisses it only in onError below,
        // so later steps have to end it.
        if (loadingCallback != null) {
            loadingCallback.show();
        }
        RequestExecutor.queryPartnerConfig(new ResultHandler<QueryPartnerConfig>() {
            @Override
            public void onError(ApiError error) {
                if (loadingCallback != null) {
                    loadingCallback.dismiss();
                }
                if (successCallback != null) {
                    successCallback.onError(error);
                }
            }

            @Override
            public void onSuccess(QueryPartnerConfig config) {
                // Stored before paying so later steps can read the config under this key.
                CacheManager.getInstance().put("partnerConfig", config);
                PayRequest.pay(tradeNo, userId, orderInfo, new FastPayResultCallback(BankOrderPayTask.this));
            }
        });
    }

    /**
     * Package-private so FastPayDialogListener can call it. Success carries null, so the pay
     * result reaches the caller only through the cache entry written here.
     */
    final void handleResult(FastPaySDKPayResult result) {
        CacheManager.getInstance().put("FAST_PAY_SDK_PAY_RESULT", result);
        if (successCallback != null) {
            successCallback.onSuccess(null);
        }
    }
}

/*
 * Receives the partner configuration and caches it under "partnerConfig" for the trade callbacks'
 * single-trade limit check. It then continues the trade load: merged trades when
 * AmountCalculator.isMergedTrade(userType) holds, a single trade otherwise.
 */
package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.utils.AmountCalculator;

class PartnerConfigCallback extends ResultHandler<QueryPartnerConfig> {
    final TradeInfoPresenter presenter;
    final String userType;

    PartnerConfigCallback(TradeInfoPresenter p, Context context, String userType) {
        super(context);
        presenter = p;
        this.userType = userType;
    }

    @Override
    public void onError(ApiError error) {
        // On failure the chain stops here: loading is dismissed and the error reported before the
        // base handler runs.
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
        super.onError(error);
    }

    @Override
    public void onSuccess(QueryPartnerConfig config) {
        super.onSuccess(config);
        // Cached before either trade query starts, so the trade callbacks find it.
        CacheManager.getInstance().put("partnerConfig", config);

        if (AmountCalculator.isMergedTrade(userType)) {
            presenter.requestMergedTrades(userType);
        } else {
            presenter.requestSingleTrade(userType);
        }
    }
}

package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.QueryPartnerConfig;

/**
 * First step of TradeInfoPresenter2 for several trades: caches the partner config (the payment
 * screen and the limit checks read it), then loads the trades (and, unless hasRealName, the
 * user).
 */
final class LoadTradeInfoTask extends ResultHandler<QueryPartnerConfig> {
    final TradeInfoPresenter2 presenter;
    final String tradeNo;
    final String userId;
    final String userType;
    final boolean hasRealName;

    LoadTradeInfoTask(TradeInfoPresenter2 presenter, Context context, String tradeNo, String userId, String userType,
            boolean hasRealName) {
        super(context);
        this.presenter = presenter;
        this.tradeNo = tradeNo;
        this.userId = userId;
        this.userType = userType;
        this.hasRealName = hasRealName;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.hideLoading();
        }
        if (presenter.callback != null) {
            presenter.callback.onError(error);
        }
    }

    @Override
    public void onSuccess(QueryPartnerConfig config) {
        super.onSuccess(config);
        CacheManager.getInstance().put("partnerConfig", config);
        presenter.requestMergedTrades(tradeNo, userId, userType, hasRealName);
    }
}

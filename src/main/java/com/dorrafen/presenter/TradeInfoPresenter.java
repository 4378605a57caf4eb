/*
 * Drives the trade-loading chain: getTradeInfo shows loading and requests the partner config, and
 * PartnerConfigCallback caches it and calls requestMergedTrades or requestSingleTrade. Their
 * callbacks validate the trades, cache "trade_infos" and dismiss loading. The trade number travels
 * through the cache under "tradeNO", so loadTradeInfo, or another writer of that key, must run
 * before the trade queries. The callbacks reach context, successCallback and loadingCallback
 * directly as package fields.
 */
package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.service.MergedTradeApi;
import com.dorrafen.service.RequestExecutor;
import com.dorrafen.service.SingleTradeApi;
import com.dorrafen.request.ApiError;
import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;

/**
 * 交易相关的业务
 */
public class TradeInfoPresenter extends BasePresenter {
    Context context;
    ResponseCallback<Void> successCallback;
    LoadingCallback loadingCallback;

    public TradeInfoPresenter(final Context context, ResponseCallback<Void> successCallback, LoadingCallback loadingCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.loadingCallback = loadingCallback;
    }

    /**
     * Loads the partner config and the trades tradeNo names, for the cached userType.
     */
    public void loadTradeInfo(final String tradeNo) {
        // Stored for requestMergedTrades and requestSingleTrade, which read it back from the
        // cache.
        CacheManager.getInstance().put("tradeNO", tradeNo);
        getTradeInfo((String) CacheManager.getInstance().get("userType"));
    }

    /**
     * 获取交易信息
     */
    public void getTradeInfo(final String userType) {
        // Defaults isPrefetchUserInfo to true.
        getTradeInfo(userType, true);
    }
    /**
     * 获取交易信息
     */
    public void getTradeInfo(final String userType, final boolean isPrefetchUserInfo) {
        try {
            if (loadingCallback != null) {
                loadingCallback.show();
            }
            // The flag only decides whether the config callback gets the context or null.
            RequestExecutor.queryPartnerConfig(new PartnerConfigCallback(this, isPrefetchUserInfo ? context : null, userType));
        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "getTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                // The exception message serves as both the error code and the message.
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                successCallback.onError(error);
            }
        }
    }

    final void requestMergedTrades(final String userType) {
        try {
            // Only failures while starting the request are caught here; query errors come back
            // through MergedTradeCallback.onError.
            MergedTradeApi.query((String) CacheManager.getInstance().get("tradeNO"), new MergedTradeCallback(this));
        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "requestTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                successCallback.onError(error);
            }
        }
    }

    final void requestSingleTrade(final String userType) {
        try {
            // Query errors come back through SingleTradeCallback.onError instead.
            SingleTradeApi.query((String) CacheManager.getInstance().get("tradeNO"), new SingleTradeCallback(this));
        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "requestTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                successCallback.onError(error);
            }
        }
    }
}

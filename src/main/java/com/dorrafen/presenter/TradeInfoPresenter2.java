/*
 * Loads a trade and, when needed, the paying user's info, reporting through one
 * ResponseCallback<Void> while a LoadingCallback shows and hides progress. getTradeInfo and
 * loadTradeInfo first show loading, then start a partner-config query whose task carries the trade
 * arguments. Which task is chosen depends on AmountCalculator.checkTradeNo. requestTradeInfo and
 * requestMergedTrades start the trade queries themselves, with result handlers that keep a
 * reference to this presenter and read its fields directly. userInfoLoader is the follow-up
 * request that TradeInfoRequestCallback may fire once a trade is cached.
 */
package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.service.MergedTradeApi;
import com.dorrafen.service.RequestExecutor;
import com.dorrafen.service.SingleTradeApi;
import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.log.Logger;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.utils.AmountCalculator;

/**
 * 获取订单信息。
 */
public class TradeInfoPresenter2 extends BasePresenter {
    Context context;
    ResponseCallback<Void> callback;
    /**
     * Either may be null; each use checks first.
     */
    LoadingCallback loadingCallback;
    UserInfoPresenter userInfoLoader;

    /**
     * 创建TradeInfoPresenter2对象。
     */
    public TradeInfoPresenter2(Context context, ResponseCallback<Void> callback, LoadingCallback loadingCallback) {
        this.context = context;
        this.callback = callback;
        this.loadingCallback = loadingCallback;
        // UserTypeCheckCallback decides how a user-info failure reaches callback.
        userInfoLoader = new UserInfoPresenter(
                null,
                new UserTypeCheckCallback(this),
                new UserInfoErrorCallback(this));
    }

    /**
     * 请求订单信息。
     */
    final void requestTradeInfo(String tradeNo, final String userId, final String userType, final boolean hasRealName) {
        // Only exceptions thrown while starting the query are caught here. They hide loading and
        // surface on callback as an ApiError built from the exception message.
        try {
            SingleTradeApi.query(tradeNo, new TradeInfoRequestCallback(this, context, userId, userType, hasRealName));
        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "requestTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.hideLoading();
            }
            if (callback != null) {
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                callback.onError(error);
            }
        }
    }

    /**
     * 加载支付用户信息。
     */
    final void requestMergedTrades(String tradeNo, final String userId, final String userType, final boolean hasRealName) {
        try {
            // Same failure handling as requestTradeInfo; the result goes to
            // MergedTradeWithUserCallback instead.
            MergedTradeApi.query(tradeNo, new MergedTradeWithUserCallback(this, userId, userType, hasRealName));
        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "requestTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.hideLoading();
            }
            if (callback != null) {
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                callback.onError(error);
            }
        }
    }

    /**
     * 获取订单信息和支付用户信息
     *
     * @param tradeNo     交易码
     * @param userId      登录用户ID
     * @param userType    支付用户类型
     * @param hasRealName 当前用户是否已实名
     */
    public void getTradeInfo(String tradeNo, String userId, String userType, boolean hasRealName) {
        // When checkTradeNo rejects the number, the GetTradeInfoTask path is taken; when it
        // accepts it, loadTradeInfo runs with LoadTradeInfoTask. Either way the partner config is
        // queried first.
        if (!AmountCalculator.checkTradeNo(tradeNo)) {
            try {
                if (loadingCallback != null) {
                    loadingCallback.showLoading();
                }
                RequestExecutor.queryPartnerConfig(new GetTradeInfoTask(this, context, tradeNo, userId, userType, hasRealName));
            } catch (Exception e) {
                Logger.debug("TradeInfoAndUserInfoPresenter", "getTradeInfo: " + e.getMessage(), e);
                if (loadingCallback != null) {
                    loadingCallback.hideLoading();
                }
                if (callback != null) {
                    ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                    callback.onError(error);
                }
            }
        } else {
            loadTradeInfo(tradeNo, userId, userType, hasRealName);
        }
    }

    /**
     * 获取订单信息
     *
     * @param tradeNo     交易码
     * @param userId      登录用户ID
     * @param userType    支付用户类型
     * @param hasRealName 当前用户是否已实名
     */
    public void loadTradeInfo(String tradeNo, String userId, String userType, boolean hasRealName) {
        // Loading is shown before the query so that a synchronous failure in the catch can hide it
        // again.
        try {
            if (loadingCallback != null) {
                loadingCallback.showLoading();
            }

            RequestExecutor.queryPartnerConfig(new LoadTradeInfoTask(this, context, tradeNo, userId, userType, hasRealName));

        } catch (Exception e) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "getTradeInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.hideLoading();
            }
            if (callback != null) {
                ApiError error = ApiError.create(null, e.getMessage(), e.getMessage(), null);
                callback.onError(error);
            }
        }
    }

}

/*
 * Checks a merged-trade query result and, if every trade passes, caches it under "trade_infos" and
 * reports success to TradeInfoPresenter's callback. It rejects the result when the trade list is
 * missing, when it holds fewer trades than the count cached under "TRADE_SIZE", or when any trade
 * has an invalid fast-pay status. A lone trade is also rejected when it exceeds the single-trade
 * limit in the "partnerConfig" cached by PartnerConfigCallback. Each exit dismisses the
 * presenter's loading callback, if set, and reports at most once.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.json.JsonUtils;
import com.dorrafen.log.Logger;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.AmountUtils;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MergedTradeCallback extends ResultHandler<MultipleTradeMergeQueryResult> {
    final TradeInfoPresenter presenter;

    MergedTradeCallback(TradeInfoPresenter p) {
        presenter = p;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
    }

    @Override
    public void onSuccess(MultipleTradeMergeQueryResult result) {
        super.onSuccess(result);
        List<SingleTradeInfo> singleTradeInfos = result.getSingleTradeInfos();

        //判断是否有数据
        if (singleTradeInfos == null) {
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.successCallback != null) {
                presenter.successCallback.onError(ApiError.create(null, "TradeFail", "错误的订单数据", null));
            }
            return;
        }
        for (int i = 0; i < singleTradeInfos.size(); i++) {

        }
        // The cached value must be an Integer; the cast unboxes it.
        int tradeSize =(int) CacheManager.getInstance().get("TRADE_SIZE");
        // Getting fewer trades back than expected rejects the whole result.
        if (tradeSize > singleTradeInfos.size()) {
            ApiError error = ApiError.create(null, "TradeFail", "错误的订单数据", null);
            presenter.successCallback.onError(error);
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            return;
        }

        // invalidTrades collects each rejected trade for the error message; invalidTrade holds
        // only the latest one, so it is non-empty exactly when at least one trade was rejected.
        List<Map> invalidTrades = new ArrayList<>();
        Map invalidTrade = new HashMap();
        for (int i = 0; i < singleTradeInfos.size(); i++) {
            // An invalid status skips the limit check and falls through to be recorded.
            if (!AmountCalculator.isValidStatus(singleTradeInfos.get(i).getFastPayStatus())) {
                Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 订单状态异常：" + singleTradeInfos.get(i).getFastPayStatus());
            } else {
                QueryPartnerConfig config = (QueryPartnerConfig)CacheManager.getInstance().get("partnerConfig");
                // The limit applies only to a single trade with a configured, nonzero limit and a
                // pay amount, and only when AmountUtils.compare of amount against limit returns 1
                // or more; with two or more trades, every trade with a valid status passes.
                if (singleTradeInfos.size() > 1 || config == null || config.getSingleMaxAmount() == null || AmountUtils.compare("0", config.getSingleMaxAmount()) == 0 || singleTradeInfos.get(i).getPayAmount() == null
                            || AmountUtils.compare(singleTradeInfos.get(i).getPayAmount(), config.getSingleMaxAmount()) < 1) {
                    continue;
                }
                Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 超过订单金额");
                // The user sees a toast for the over-limit trade before the error is reported.
                ToastUtils.show(presenter.context, "超过订单限额（" + config.getSingleMaxAmount() +"）: " + singleTradeInfos.get(i).getPayAmount());
            }
            // 状态异常或超过限额的订单记为无效订单
            invalidTrade = new HashMap();
            invalidTrade.put("tradeInfos", singleTradeInfos.get(i));
            invalidTrades.add(invalidTrade);
        }
        // Non-empty only if the loop recorded a trade.
        if (invalidTrade.size() != 0) {
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.successCallback != null) {
                // The error message embeds the JSON of every rejected trade.
                ApiError error = ApiError.create(null, "TradeFail", "错误的订单数据：" + JsonUtils.toJson(invalidTrades), null);
                presenter.successCallback.onError(error);
            }
            return;
        }

        // Cached only after all checks pass, so downstream code sees only accepted results.
        CacheManager.getInstance().put("trade_infos", result);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onSuccess(null);
        }
    }
}

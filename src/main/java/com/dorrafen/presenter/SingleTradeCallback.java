/*
 * Validates a single-trade query result and repackages it in the merged-trade shape. An invalid
 * trade status or an amount over the cached single-trade limit ends in an error to
 * TradeInfoPresenter's callback. Otherwise the trade becomes a one-item
 * MultipleTradeMergeQueryResult cached under "trade_infos", so later code reads one form whether
 * the trade was single or merged. Each path dismisses the loading callback if it is set.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.model.TradeInfo;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

class SingleTradeCallback extends ResultHandler<TradeInfo> {
    final TradeInfoPresenter presenter;

    SingleTradeCallback(TradeInfoPresenter p) {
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
    public void onSuccess(TradeInfo result) {
        super.onSuccess(result);
        if (!AmountCalculator.isValidTrade(result)) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 订单状态异常：" + result.getTradeStatus());
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.successCallback != null) {
                // The error code is TradeStatusIllegal, with the raw status in the message.
                ApiError error = ApiError.create(null, "TradeStatusIllegal", "订单状态异常：" + result.getTradeStatus(), null);
                presenter.successCallback.onError(error);
            }
            return;
        }

        QueryPartnerConfig config = (QueryPartnerConfig)CacheManager.getInstance().get("partnerConfig");
        // No config, no limit, a limit comparing equal to "0", or no trade amount turns the check
        // off; otherwise the trade fails when AmountUtils.compare(amount, limit) returns 1 or
        // more.
        if (config != null && config.getSingleMaxAmount() != null && AmountUtils.compare("0", config.getSingleMaxAmount()) != 0 && result.getTradeAmount() != null
                && AmountUtils.compare(result.getTradeAmount(), config.getSingleMaxAmount()) >= 1) {
            Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 超过订单金额");
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.successCallback != null) {
                // Here the error code is the trade's own status, not a fixed code.
                ApiError error = ApiError.create(null, result.getTradeStatus(), "超过订单限额（" + config.getSingleMaxAmount() +"）: " + result.getTradeAmount(), null);
                presenter.successCallback.onError(error);
            }
            return;
        }

        MultipleTradeMergeQueryResult trades = new MultipleTradeMergeQueryResult();
        List<SingleTradeInfo> singleTradeInfos = new ArrayList<>();

        // Field mapping: the trade name becomes the goods name, the out order number becomes the
        // merchant order number, and the seller name becomes the seller real name.
        SingleTradeInfo stInfo = new SingleTradeInfo();
        stInfo.setTradeNo(result.getTradeNo());
        stInfo.setGoodsName(result.getTradeName());
        stInfo.setMerchOrderNo(result.getOutOrderNo());
        stInfo.setSellerRealName(result.getSellerName());
        stInfo.setPayAmount(result.getTradeAmount());
        stInfo.setFastPayStatus(result.getTradeStatus());
        singleTradeInfos.add(stInfo);

        trades.setSingleTradeInfos(singleTradeInfos);
        // The count is fixed at "1" and the buyer total equals the one trade's amount.
        trades.setTotalCount("1");
        trades.setBuyerTotalAmount(result.getTradeAmount());

        CacheManager.getInstance().put("trade_infos", trades);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onSuccess(null);
        }
    }
}

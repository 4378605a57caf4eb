/*
 * Runs the same checks as the merged-trade callback, for TradeInfoPresenter2: a missing list,
 * fewer trades than the cached "TRADE_SIZE", an invalid fast-pay status or a lone trade over the
 * cached single limit all end in an error to presenter.callback. On success it caches the result,
 * partnerUserId and userType. It then either starts the deduct user-info load through
 * presenter.userInfoLoader or closes loading and reports success. The cache writes must come
 * before that load, since user-info loading reads the partner user id and user type from the
 * cache.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.log.Logger;
import com.dorrafen.json.JsonUtils;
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

class MergedTradeWithUserCallback extends ResultHandler<MultipleTradeMergeQueryResult> {
    final TradeInfoPresenter2 presenter;
    final String partnerUserId;
    final String userType;
    /**
     * When true, success never goes to the user-info load; the caller is told instead.
     */
    final boolean checkUserType;

    MergedTradeWithUserCallback(TradeInfoPresenter2 p, final String partnerUserId, final String userType, boolean checkUserType) {
        presenter = p;
        this.userType = userType;
        this.partnerUserId = partnerUserId;
        this.checkUserType = checkUserType;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.callback != null) {
            presenter.callback.onError(error);
        }
    }

    @Override
    public void onSuccess(MultipleTradeMergeQueryResult result) {
        super.onSuccess(result);
        List<SingleTradeInfo> singleTradeInfos = result.getSingleTradeInfos();
        if (singleTradeInfos == null) {
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.callback != null) {
                presenter.callback.onError(ApiError.create(null, "TradeFail", "错误的订单数据", null));
            }
            return;
        }
        // Must be an Integer in the cache; the cast unboxes it.
        int tradeSize =(int) CacheManager.getInstance().get("TRADE_SIZE");
        if (tradeSize > singleTradeInfos.size()) {
            ApiError error = ApiError.create(null, "TradeFail", "错误的订单数据", null);
            presenter.callback.onError(error);
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            return;
        }

        List<Map> invalidTrades = new ArrayList<>();
        // Replaced by a fresh map for each rejected trade, so its size is nonzero exactly when
        // some trade was rejected.
        Map invalidTrade = new HashMap();
        for (int i=0; i<singleTradeInfos.size(); i++) {
            if (!AmountCalculator.isValidStatus(singleTradeInfos.get(i).getFastPayStatus())) {
                Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 订单状态异常：" + singleTradeInfos.get(i).getFastPayStatus());
            } else {
                QueryPartnerConfig config = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
                // Reached only for a trade with a valid status, and flags it only when it is the
                // sole trade, the limit is set and nonzero, the amount is present and
                // AmountUtils.compare(amount, limit) returns 1 or more.
                if (singleTradeInfos.size() > 1
                        || config == null
                        || config.getSingleMaxAmount() == null
                        || AmountUtils.compare("0", config.getSingleMaxAmount()) == 0
                        || singleTradeInfos.get(i).getPayAmount() == null
                        || AmountUtils.compare(singleTradeInfos.get(i).getPayAmount(), config.getSingleMaxAmount()) < 1) {
                    continue;
                }
                Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 超过订单金额");
                ToastUtils.show(presenter.context, "超过订单限额（" + config.getSingleMaxAmount() +"）: " + singleTradeInfos.get(i).getPayAmount());
            }
            // 状态异常或超过限额的订单记为无效订单
            invalidTrade = new HashMap();
            invalidTrade.put("tradeInfos", singleTradeInfos.get(i));
            invalidTrades.add(invalidTrade);
        }
        if (invalidTrade.size() != 0) {
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.dismiss();
            }
            if (presenter.callback != null) {
                ApiError error = ApiError.create(null, "TradeFail", "错误的订单数据：" + JsonUtils.toJson(invalidTrades), null);
                presenter.callback.onError(error);
            }
            return;
        }

        //保存合并订单的信息
        CacheManager.getInstance().put("trade_infos", result);
        // Read back by UserInfoPresenter.loadUserInfo when no user_info is cached.
        CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
        CacheManager.getInstance().put("userType", userType);

        // Reads back the userType just stored, so a null userType argument takes the else branch
        // even when checkUserType is false; the user-info path leaves loading open for that chain
        // to close.
        if (((String)CacheManager.getInstance().get("userType")) != null && checkUserType == false) {
            //当系统知道用户类型，就直接获取用户信息
            presenter.userInfoLoader.requestDeductUserInfo();
        } else {
            //去数据初始化完成,关闭loading状态
            presenter.loadingCallback.dismiss();
            presenter.callback.onSuccess(null);
        }
    }
}

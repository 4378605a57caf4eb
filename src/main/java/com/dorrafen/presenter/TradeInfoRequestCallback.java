/*
 * Handles the single-trade query result for a TradeInfoPresenter2. A trade with an invalid status,
 * or one above the cached partner limit, ends as an error. Otherwise it is cached as a one-entry
 * merged result along with the user id and type. Then either the presenter's userInfoLoader is
 * asked for the deduct user's info, leaving loading visible, or loading is hidden and success is
 * reported.
 */
package com.dorrafen.presenter;

import android.content.Context;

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

class TradeInfoRequestCallback extends ResultHandler<TradeInfo> {
    final TradeInfoPresenter2 presenter;
    final String partnerUserId;
    final String userType;
    /**
     * Set from the hasRealName flag passed to the presenter; when true, the user-info request is
     * skipped.
     */
    final boolean requireUserInfo;

    TradeInfoRequestCallback(TradeInfoPresenter2 presenter, Context context, String partnerUserId, String userType, boolean requireUserInfo) {
        super(context);
        this.presenter = presenter;
        this.partnerUserId = partnerUserId;
        this.userType = userType;
        this.requireUserInfo = requireUserInfo;
    }

    @Override
    public void onError(ApiError error) {
        // Hides loading and forwards the same error to the presenter's callback.
        super.onError(error);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.hideLoading();
        }
        if (presenter.callback != null) {
            presenter.callback.onError(error);
        }
    }

    @Override
    public void onSuccess(TradeInfo result) {
        super.onSuccess(result);
        if (AmountCalculator.isTradeStatusValid(result)) {
            // 判断是否超过金额
            QueryPartnerConfig config = (QueryPartnerConfig) CacheManager.getInstance().get("partnerConfig");
            // The limit applies only when a partnerConfig is cached, its singleMaxAmount is set
            // and not equal to "0", and the trade amount is set. A compare result of 1 or more,
            // with the amount above the limit, triggers the error. An amount equal to the limit
            // passes because compare gives 0.
            if (config != null && config.getSingleMaxAmount() != null && AmountUtils.compare("0", config.getSingleMaxAmount()) != 0 && result.getTradeAmount() != null && AmountUtils.compare(result.getTradeAmount(), config.getSingleMaxAmount()) >= 1) {
                Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 超过订单金额");
                if (presenter.loadingCallback != null) {
                    presenter.loadingCallback.hideLoading();
                }
                if (presenter.callback != null) {
                    ApiError error = ApiError.create(null, result.getTradeStatus(), "超过订单限额（" + config.getSingleMaxAmount() + "）: " + result.getTradeAmount(), null);
                    presenter.callback.onError(error);
                }
            } else {
                // 更新缓存
                MultipleTradeMergeQueryResult multipleTradeMergeQueryResult = new MultipleTradeMergeQueryResult();
                List<SingleTradeInfo> list = new ArrayList<>();
                SingleTradeInfo singleTradeInfo = new SingleTradeInfo();
                singleTradeInfo.setTradeNo(result.getTradeNo());
                singleTradeInfo.setGoodsName(result.getTradeName());
                singleTradeInfo.setMerchOrderNo(result.getOutOrderNo());
                singleTradeInfo.setSellerRealName(result.getSellerName());
                singleTradeInfo.setPayAmount(result.getTradeAmount());
                singleTradeInfo.setFastPayStatus(result.getTradeStatus());
                list.add(singleTradeInfo);
                multipleTradeMergeQueryResult.setSingleTradeInfos(list);
                multipleTradeMergeQueryResult.setTotalCount("1");
                multipleTradeMergeQueryResult.setBuyerTotalAmount(result.getTradeAmount());
                CacheManager.getInstance().put("trade_infos", multipleTradeMergeQueryResult);
                CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
                CacheManager.getInstance().put("userType", userType);

                // userType was just cached from the constructor argument, so this reads it back.
                // With requireUserInfo false the user info is loaded and loading stays shown;
                // otherwise the flow ends here with success.
                if (CacheManager.getInstance().get("userType") != null && requireUserInfo == false) {
                    presenter.userInfoLoader.requestDeductUserInfo();
                } else {
                    if (presenter.loadingCallback != null) {
                        presenter.loadingCallback.hideLoading();
                    }
                    if (presenter.callback != null) {
                        presenter.callback.onSuccess(null);
                    }
                }
            }
        } else {
            Logger.debug("TradeInfoAndUserInfoPresenter", "onRequestFinish: 订单状态异常：" + result.getTradeStatus());
            if (presenter.loadingCallback != null) {
                presenter.loadingCallback.hideLoading();
            }
            if (presenter.callback != null) {
                // An invalid status is reported with the fixed "TradeStatusIllegal" value and the
                // status in the message text.
                ApiError error = ApiError.create(null, "TradeStatusIllegal", "订单状态异常：" + result.getTradeStatus(), null);
                presenter.callback.onError(error);
            }
        }
    }
}

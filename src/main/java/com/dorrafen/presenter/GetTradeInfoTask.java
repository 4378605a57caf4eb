package com.dorrafen.presenter;

import android.content.Context;

/**
 * Loads one trade (then, unless hasRealName, the user) for TradeInfoPresenter2.
 */
final class GetTradeInfoTask implements Runnable {
    final TradeInfoPresenter2 presenter;
    final Context context;
    final String tradeNo;
    final String userId;
    final String userType;
    final boolean hasRealName;

    GetTradeInfoTask(TradeInfoPresenter2 presenter, Context context, String tradeNo, String userId, String userType,
                     boolean hasRealName) {
        this.presenter = presenter;
        this.context = context;
        this.tradeNo = tradeNo;
        this.userId = userId;
        this.userType = userType;
        this.hasRealName = hasRealName;
    }

    @Override
    public void run() {
        presenter.requestTradeInfo(tradeNo, userId, userType, hasRealName);
    }
}

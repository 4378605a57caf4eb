/*
 * View contract whose only callback reports that a coupon was issued.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;

public interface SendCouponView extends BaseViewModel {

    void sendSuccess();
}

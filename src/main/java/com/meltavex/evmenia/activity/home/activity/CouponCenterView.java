/*
 * Callbacks that the coupon center presenter uses to deliver loaded data, report an empty result
 * with a message, or report a local update result.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.CouponCenterData;

public interface CouponCenterView extends BaseViewModel ,BaseErrorViewModel{
    void setUpCouponCenterDataSuccess(CouponCenterData couponCenterData);
    void setUpCouponCenterNull(String message);
    void localUpdate(int response);
}

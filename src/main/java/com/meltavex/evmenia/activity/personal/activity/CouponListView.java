/*
 * Declares the callbacks a coupon list screen receives: a loaded page of coupons with a ratio and
 * page number, a load failure, and an update success.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.CouponInfo;

import java.util.List;

public interface CouponListView extends BaseViewModel, BaseErrorViewModel {
    void getCouponListSuccess(List<CouponInfo.ListBean> couponList, double ratio, int page);

    void getCouponListFauil();

    void updateCouponListSuccess();
}

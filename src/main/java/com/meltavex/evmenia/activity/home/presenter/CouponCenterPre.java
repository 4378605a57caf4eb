/*
 * Coupon center contract: action codes named after the two requests that list and claim coupons.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface CouponCenterPre {
    int loadCouponCenterList = 1;

    int getCoupon = 2;

    void loadCouponCenterList(String hash);

    void getCoupon(String hash,String couponId);
}

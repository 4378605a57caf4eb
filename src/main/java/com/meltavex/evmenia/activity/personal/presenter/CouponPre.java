/*
 * Contract for listing, saving and deleting coupons; the three constants are the action tags the
 * implementation uses to route each reply.
 */
package com.meltavex.evmenia.activity.personal.presenter;

public interface CouponPre {
    int LOAD_COUPON_LIST = 0;
    int UPDATE_COUPON_LIST = 1;

    int DEL_COUPON_LIST = 2;
    void getCouponList(String hash,int pager, int limit);
    void updateCoupon(String hash, int couponID,String couponName, float couponPrice,
                      float couponCondition, String couponUserStartTime, String couponUserEndTime);
    void delCoupon(String hash, String coupon_id);

}

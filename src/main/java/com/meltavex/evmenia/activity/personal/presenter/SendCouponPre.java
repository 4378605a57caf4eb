/*
 * Contract for sending a coupon with a map of request parameters built by the caller.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import java.util.HashMap;

public interface SendCouponPre {
    public  void  sendCoupon(HashMap<String,Object> params);
}

/*
 * Contract for saving a coupon's name, amounts, validity window and condition type under a hash
 * and coupon id.
 */
package com.meltavex.evmenia.activity.personal.presenter;

public interface SaveCouponPre  {

    public  void   saveCoupon(String hash,int coupon_id,String name,
                              float money,float order_money,
                              String use_start_time,String use_end_time,int condi_type);
}

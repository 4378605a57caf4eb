/*
 * Callbacks through which coupon saving reports success or failure.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;

public interface EditCouponView  extends BaseViewModel {
    void sendSuccess();
    void sendFauil();
}

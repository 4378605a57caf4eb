package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_payment_activity, built in code for PaymentActivity and the activities extending it: BaseActivity.pushFragment replaces into the container
 */
public class sp_pmt_payment_activity {
    public static View getView(Context context) {
        return ResViews.fragmentContainer(context);
    }
}

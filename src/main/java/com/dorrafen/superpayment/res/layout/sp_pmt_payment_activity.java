package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrafen.superpayment.R;

/**
 * layout sp_pmt_payment_activity, built in code for PaymentActivity and the activities extending it: BaseActivity.pushFragment replaces into the container
 */
public class sp_pmt_payment_activity {
    public static View getView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setId(R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        return root;
    }
}

package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrafen.superpayment.R;

/**
 * layout sp_realname_activity, built in code for RealNameActivity (extends PaymentActivity): BaseActivity.pushFragment replaces into the container
 */
public class sp_realname_activity {
    public static View getView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setId(R.id.sp_pmt_payment_activity_fragmentContainer_fl);
        return root;
    }
}

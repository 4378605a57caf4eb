package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_verifypmtpwd_activity, built in code for an activity layout without lookups of its own
 */
public class sp_pmt_verifypmtpwd_activity {
    public static View getView(Context context) {
        return ResViews.fragmentContainer(context);
    }
}

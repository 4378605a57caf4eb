package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_spmt_tradeinfo_activity, built in code for an activity layout without lookups of its own: BaseActivity.pushFragment replaces into the container
 */
public class sp_spmt_tradeinfo_activity {
    public static View getView(Context context) {
        return ResViews.fragmentContainer(context);
    }
}

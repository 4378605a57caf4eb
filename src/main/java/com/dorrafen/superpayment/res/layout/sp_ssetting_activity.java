package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_ssetting_activity, built in code for the settings activity: BaseActivity.pushFragment replaces into the container
 */
public class sp_ssetting_activity {
    public static View getView(Context context) {
        return ResViews.fragmentContainer(context);
    }
}

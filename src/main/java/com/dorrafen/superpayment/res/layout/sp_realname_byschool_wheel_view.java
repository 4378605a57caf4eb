/*
 * Builds a single-item layout holding one WheelView under the id the year picker looks it up by,
 * and returns the item container rather than the wheel.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;
import com.dorrafen.superpayment.ui.customviews.WheelView;

/**
 * layout sp_realname_byschool_wheel_view, built in code for RealNameSchoolFragment (the year picker)
 */
public class sp_realname_byschool_wheel_view {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        // A null attribute set is passed because nothing is inflated from XML.
        ResViews.add(item, new WheelView(context, null), R.id.sp_realname_byschool_wheel_view_wv);
        return item;
    }
}

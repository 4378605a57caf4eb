/*
 * Builds the choose-way page: one list view added straight to the page, with no scroll container,
 * under the id the fragment finds it by.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_unpasschannel_fragment, built in code for UnpassChannelFragment
 */
public class sp_realname_unpasschannel_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        ResViews.list(root, R.id.sp_realname_unpasschannel_chooseway_lv);
        return root;
    }
}

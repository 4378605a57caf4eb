package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_baselistfragment, built in code for the list of BaseListFragment: a ListView (android.R.id.list) in a RelativeLayout, as BindCardListFragment2 sizes it with RelativeLayout.LayoutParams
 */
public class sp_baselistfragment {
    public static View getView(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        ResViews.list(root, android.R.id.list);
        return root;
    }
}

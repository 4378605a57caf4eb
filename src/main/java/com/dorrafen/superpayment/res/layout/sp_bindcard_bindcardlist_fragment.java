package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuListView;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_bindcardlist_fragment, built in code for BindCardListFragment; the list sits in a FrameLayout, which BindCardListFragment sizes it with
 */
public class sp_bindcard_bindcardlist_fragment {
    public static View getView(Context context) {
        FrameLayout root = new FrameLayout(context);
        ResViews.add(root, new SwipeMenuListView(context, null), R.id.sp_bindcard_bindcardlist_fragment_cardlist_lv);
        return root;
    }
}

package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_manager_item, built in code for the rows of the card list in BindCardListFragment
 */
public class sp_bindcard_manager_item {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        ResViews.text(item, R.id.sp_bindcard_manager_item_default_tv, 0);
        return item;
    }
}

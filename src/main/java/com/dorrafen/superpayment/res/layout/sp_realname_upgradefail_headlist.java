/*
 * Builds the list header: an item holding a column that has its own id, with a title text and a
 * data text inside it.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_upgradefail_headlist, built in code for UnpassChannelFragment (list header)
 */
public class sp_realname_upgradefail_headlist {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        // The column gets an id too, so the whole top block can be found as one view, apart from
        // its two texts.
        LinearLayout top = ResViews.column(item, R.id.sp_realname_upgradefail_top_ly);
        ResViews.text(top, R.id.sp_realname_upgradefail_title_tv, 0);
        ResViews.text(top, R.id.sp_realname_upgradefail_data, 0);
        return item;
    }
}

/*
 * Builds a static information card from code: a white item holding a title and three body texts,
 * each with its own colour resource and none with an id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_wxtradeinfo: no lookups in the code
 */
public class sp_pmt_wxtradeinfo {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        item.setBackgroundColor(ResColors.getColor(R.color.white));
        TextView title = ResViews.text(item, View.NO_ID, R.string.sp_wxtradeinfo_title);
        // The title text and the title background take separate colours, so the title band can
        // differ from the white item behind it.
        title.setTextColor(ResColors.getColor(R.color.sp_wxtradeinfo_title));
        title.setBackgroundColor(ResColors.getColor(R.color.sp_wxtradeinfo_titlebg));
        // setTextColor is chained on the returned TextView; the three body lines use the first,
        // action and second text colours, in that order.
        ResViews.text(item, View.NO_ID, R.string.sp_wxtradeinfo_content).setTextColor(ResColors.getColor(R.color.sp_wxtradeinfo_firsttext));
        ResViews.text(item, View.NO_ID, R.string.sp_wxtradeinfo_pay).setTextColor(ResColors.getColor(R.color.sp_wxtradeinfo_actiontext));
        ResViews.text(item, View.NO_ID, R.string.sp_wxtradeinfo_quit).setTextColor(ResColors.getColor(R.color.sp_wxtradeinfo_secondtext));
        return item;
    }
}

/*
 * Builds the bank-card manager screen. A title-bar page holds a SuperScrollView whose inner column
 * contains an empty card-list frame and an add-card row.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;
import com.dorrafen.superpayment.ui.customviews.SuperScrollView;

/**
 * layout sp_bindcard_manager_factivity, built in code for BindCardManagerFragment
 */
public class sp_bindcard_manager_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_manager_factivity_titlebar);
        // ResViews.add hands back a SuperScrollView, and that view becomes the parent of the
        // content column on the next line.
        SuperScrollView scrollView = ResViews.add(page, new SuperScrollView(context, null), R.id.sp_bindcard_manager_factivity_content_ssv);
        LinearLayout content = ResViews.column(scrollView, View.NO_ID);
        ResViews.frame(content, R.id.sp_bindcard_manager_factivity_cardlistContainer_fl);
        // Only the add-card row has an id; its icon and text take View.NO_ID, so the row as a
        // whole is the one view code can find.
        LinearLayout addCard = ResViews.relativeRow(content, R.id.sp_bindcard_manager_factivity_addcard_rl);
        ResViews.image(addCard, View.NO_ID, R.drawable.sp_ic_addcard_2);
        ResViews.text(addCard, View.NO_ID, R.string.sp_bindcard_apply_title);
        return page;
    }
}

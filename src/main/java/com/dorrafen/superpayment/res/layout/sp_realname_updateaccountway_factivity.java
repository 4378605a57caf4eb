/*
 * Builds the update-account page. Under a titled page, the container returned by scroll holds a
 * count text, an empty frame and a commit button, each with an id for the fragment to find.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_updateaccountway_factivity, built in code for UpdateAccountWayFragment
 */
public class sp_realname_updateaccountway_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_updateaccountway_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.text(content, R.id.sp_realname_updateaccountway_factivity_tv, R.string.sp_realname_upadteaccount_nums);
        // The frame is created with no children, so anything it shows must be added through this
        // id.
        ResViews.frame(content, R.id.sp_realname_updateaccountway_factivity_fl);
        ResViews.button(content, R.id.sp_realname_updateaccountway_factivity_commit_btn, R.string.sp_realname_upload_btn);
        return page;
    }
}

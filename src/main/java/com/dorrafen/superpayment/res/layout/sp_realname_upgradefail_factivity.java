/*
 * Builds the upgrade-fail page: under a titled page, the scroll content holds an empty choose-way
 * frame, an other-way text and a commit button, in that order.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_upgradefail_factivity, built in code for RealNameUpgradeFailFragment
 */
public class sp_realname_upgradefail_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_upgradefail_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.frame(content, R.id.sp_realnameupgradefail_chooseway_fl);
        // No string resource is named here, since 0 is never a valid Android resource id.
        ResViews.text(content, R.id.sp_realname_upgradefail_otherway_tv, 0);
        ResViews.button(content, R.id.sp_realname_upgradefail_factivity_commit_btn, R.string.sp_realname_upload_btn);
        return page;
    }
}

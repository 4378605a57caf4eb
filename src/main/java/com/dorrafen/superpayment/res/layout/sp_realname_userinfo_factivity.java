/*
 * Builds the user-info page: a header row with a profile image beside a column of name and level
 * texts, then the cert number, the validity and certify-time texts, two action buttons and a
 * bottom text.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_userinfo_factivity, built in code for RealNameUserInfoFragment
 */
public class sp_realname_userinfo_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_realname_userinfo_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        LinearLayout row = ResViews.row(content, View.NO_ID);
        ResViews.image(row, R.id.sp_realname_userinfo_factivity_profile_img, R.drawable.sp_ic_default_img);
        LinearLayout user = ResViews.column(row, View.NO_ID);
        ResViews.text(user, R.id.sp_realname_userinfo_factivity_username_tv, 0);
        ResViews.text(user, R.id.sp_realname_userinfo_factivity_level_tv, 0);
        // The cert number text goes into content, not the header row, so it sits apart from the
        // image and name block.
        ResViews.text(content, R.id.sp_realname_userinfo_factivity_certno_tv, 0);
        // infoRow takes the validity label and the value's text id and returns its row, so the
        // icon text added next lands in the same row as the value.
        row = ResViews.infoRow(content, R.string.sp_realname_idcardtime_label, R.id.sp_realname_userinfo_factivity_validatetime_tv);
        ResViews.text(row, R.id.sp_realname_userinfo_factivity_validatetime_icon_tv, 0);
        ResViews.text(content, R.id.sp_realname_userinfo_factivity_certifytime_tv, 0);
        ResViews.button(content, R.id.sp_realname_userinfo_refreshvalidatetime_btn, R.string.sp_realname_title_updatetime);
        ResViews.button(content, R.id.sp_realname_userinfo_upgradelevel_btn, R.string.sp_realname_upgrade_title);
        ResViews.text(content, R.id.sp_realname_userinfo_buttom_tv, 0);
        return page;
    }
}

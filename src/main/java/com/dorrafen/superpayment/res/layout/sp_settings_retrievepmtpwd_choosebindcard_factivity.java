/*
 * Builds the choose-card page: a hint text, an empty card-list frame and an add-card row, inside
 * the scroll content of a titled page.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_retrievepmtpwd_choosebindcard_factivity, built in code for ChooseBindCardFragment
 */
public class sp_settings_retrievepmtpwd_choosebindcard_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        ResViews.text(content, R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_tips_tv, R.string.sp_settings_retrievepmtpwd_choosebindcard_hint);
        ResViews.frame(content, R.id.sp_settings_retrievepmtpwd_chooosebindcard_factivity_cardlist_fl);
        // The add-card row is built inline, and the _rl id goes on the TextView inside it, not on
        // the row.
        ResViews.text(ResViews.row(content, View.NO_ID), R.id.sp_settings_retrievepmtpwd_choosebindcard_factivity_addcard_rl, R.string.sp_bindcard_apply_title);
        return page;
    }
}

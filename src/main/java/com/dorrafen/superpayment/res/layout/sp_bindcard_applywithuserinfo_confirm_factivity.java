/*
 * Builds the confirm step of card binding as a title-bar page whose scrolling content holds a tip
 * text, an empty frame under a captcha id and a next button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_applywithuserinfo_confirm_factivity, built in code for BindCardConfirmFragment
 */
public class sp_bindcard_applywithuserinfo_confirm_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_applywithuserinfo_confirm_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // Android resource ids are never 0, so the tip gets no string from resources; its text can
        // only come through its id.
        ResViews.text(content, R.id.sp_bindcard_applywithuserinfo_confirm_factivity_tip_tv, 0);
        ResViews.frame(content, R.id.sp_bindcard_applywithuserinfo_confirm_factivity_captchacontainer_fl);
        ResViews.button(content, R.id.sp_bindcard_applywithuserinfo_confirm_factivity_next_btn, R.string.sp_nextStep);
        return page;
    }
}

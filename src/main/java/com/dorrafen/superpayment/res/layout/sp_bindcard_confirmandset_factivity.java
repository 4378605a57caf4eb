/*
 * Builds the last card-binding step as a title-bar page whose scrolling content holds a tip, an
 * empty captcha frame, two password input rows and a submit button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_confirmandset_factivity, built in code for BindCardConfirmAndSetFragment
 */
public class sp_bindcard_confirmandset_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_confirmandset_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The tip passes 0, which is never a valid resource id, so it starts with no string from
        // resources.
        ResViews.text(content, R.id.sp_bindcard_confirmandset_factivity_tip_tv, 0);
        ResViews.frame(content, R.id.sp_bindcard_confirmandset_captchacontainer_fl);
        // The password row and the confirm row below each have their own edit-text id and
        // clear-icon id, so the two entries and their clear icons are reached separately.
        ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_confirmandset_setpwd_label, R.id.sp_bindcard_confirmandset_factivity_setpwd_et, R.string.sp_bindcard_confirmandset_setpwd_hint, R.id.sp_bindcard_confirmandset_factivity_pwdclear_iv);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_confirmandset_confirm_label, R.id.sp_bindcard_confirmandset_factivity_confirmpwd_et, R.string.sp_bindcard_confirmandset_confirm_hint, R.id.sp_bindcard_confirmandset_factivity_confirmclear_iv);
        // This button takes its own string, sp_bindcard_confirmandset, where the other forms here
        // use sp_nextStep.
        ResViews.button(content, R.id.sp_bindcard_confirmandset_factivity_next_btn, R.string.sp_bindcard_confirmandset);
        return page;
    }
}

/*
 * Builds the form for binding a card when the user's name is already known. A title-bar page
 * scrolls a row that shows the name, an empty bank-card frame, an editable phone row, an agreement
 * row and a next button.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_bindcard_applywithuserinfo_factivity, built in code for BindCardWithUserInfoFragment
 */
public class sp_bindcard_applywithuserinfo_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_bindcard_applywithuserinfo_factivity_titlebar);
        LinearLayout content = ResViews.scroll(page);
        // The name is shown, not typed: this row pairs a fixed label with a text view that has an
        // id and no resource string. The phone number further down is an editable input row
        // instead.
        LinearLayout user = ResViews.row(content, View.NO_ID);
        ResViews.label(user, R.string.sp_bindcard_apply_username);
        ResViews.text(user, R.id.sp_bindcard_applywithuserinfo_factivity_username_tv, 0);
        // The frame is empty here and can only be reached through its id.
        ResViews.frame(content, R.id.sp_bindcard_applywithuserinfo_factivity_bankcoardcontainer_fl);
        ResViews.inputRow(content, View.NO_ID, R.string.sp_bindcard_applywithuserinfo_phone_label, R.id.sp_bindcard_applywithuserinfo_factivity_phonenum_et, R.string.sp_bindcard_applywithuserinfo_phone_hint, R.id.sp_bindcard_applywithuserinfo_factivity_phonenumclear_iv);
        // The check box and the agreement text each get their own id, so the checked state and the
        // text can be handled apart.
        LinearLayout agreement = ResViews.row(content, View.NO_ID);
        ResViews.check(agreement, R.id.sp_bindcard_applywithuserinfo_factivity_agreement_cb, R.string.sp_bindcard_apply_checkbox);
        ResViews.text(agreement, R.id.sp_bindcard_applywithuserinfo_factivity_agreement_tv, R.string.sp_bindcard_apply_agreement);
        ResViews.button(content, R.id.sp_bindcard_applywithuserinfo_factivity_next_btn, R.string.sp_nextStep);
        return page;
    }
}

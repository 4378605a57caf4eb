/*
 * Builds the reset-type menu: four rows, each holding a single text with the choice label, then a
 * centred version text.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_resetpmtpwd_choosetype_factivity, built in code for ChooseResetTypeFragment
 */
public class sp_settings_resetpmtpwd_choosetype_factivity {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_resetpmtpwd_choosetype_factivity_titlebar);
        // Each row is created inline and only its text gets an id; the ids end in _rl yet sit on
        // the TextView, so a lookup by them returns the text, not the row.
        ResViews.text(ResViews.row(page, View.NO_ID), R.id.sp_settings_resetpmtpwd_choosetype_factivity_resetpwd_rl, R.string.sp_settings_resetpmtpwd_choosetype_resetpwd_label);
        ResViews.text(ResViews.row(page, View.NO_ID), R.id.sp_settings_resetpmtpwd_choosetype_factivity_retrieve_rl, R.string.sp_setting_retrievepmtpwd_label);
        ResViews.text(ResViews.row(page, View.NO_ID), R.id.sp_settings_resetpmtpwd_choosetype_factivity_nonpmtpwd_rl, R.string.sp_settings_resetpmtpwd_choosetype_nonpmtpwd_label);
        ResViews.text(ResViews.row(page, View.NO_ID), R.id.sp_settings_resetpmtpwd_choosetype_factivity_fingerprint_rl, R.string.sp_settings_resetpmtpwd_choosetype_fingerprint_label);
        // The version text goes straight into the page rather than a row and names no string
        // resource.
        ResViews.text(page, R.id.sp_settings_resetpmtpwd_chosetype_version_tv, 0).setGravity(Gravity.CENTER);
        return page;
    }
}

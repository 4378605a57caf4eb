/*
 * Builds the fingerprint settings page: a row pairing the label with the project's ToggleButton,
 * then a protocol text below that row.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.togglebutton.ToggleButton;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_fingerprint, built in code for FingerprintSettingsFragment
 */
public class sp_settings_fingerprint {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_fingerprint_titlebar);
        LinearLayout row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_settings_fingerprint_label);
        // The toggle is created with a null attribute set and given the switch id, so it can be
        // found by that id.
        ResViews.add(row, new ToggleButton(context, null), R.id.sp_settings_fingerprint_switch_tb);
        ResViews.text(page, R.id.sp_settings_fingerprint_protocal, 0);
        return page;
    }
}

/*
 * Builds the no-password payment settings page: a toggle row, a limit row whose amount text has
 * its own id, and a tip text at the end.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.common.togglebutton.ToggleButton;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_settings_nonepmtpwdsetting_facitivty, built in code for MicroPaySettingsFragment
 */
public class sp_settings_nonepmtpwdsetting_facitivty {
    public static View getView(Context context) {
        LinearLayout page = ResViews.page(context, R.id.sp_settings_nonepmtpwdsetting_factivity_titlebar);
        LinearLayout row = ResViews.row(page, View.NO_ID);
        ResViews.label(row, R.string.sp_settings_nonepmtpwdsetting_factivity_label);
        ResViews.add(row, new ToggleButton(context, null), R.id.sp_settings_nonepmtpwdsetting_factivity_switch_tb);
        // relativeRow gets an id of its own, so the whole limit row can be found as one view; it
        // comes back as a LinearLayout, and the label and the amount go inside it.
        LinearLayout limit = ResViews.relativeRow(page, R.id.sp_settings_nonepmtpwdsetting_factivity_limite_rl);
        ResViews.label(limit, R.string.sp_settings_nonepmtpwdsetting_factivity_limit);
        ResViews.text(limit, R.id.sp_settings_nonepmtpwdsetting_amount_tv, 0);
        ResViews.text(page, R.id.sp_settings_nonepmtpwdsetting_factivity_tip_tv, 0);
        return page;
    }
}

/*
 * Mirrors the long-term validity checkbox into the fragment's longTime flag and hides the expiry
 * date field when it is checked; INVISIBLE keeps the field's layout space. The submit paths then
 * send "0" as the valid time.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;
import android.widget.CompoundButton;

class LongTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RealNameUploadFragment fragment;

    LongTimeCheckListener(RealNameUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.longTime = isChecked;
        if (fragment.longTime) {
            fragment.validTimeEdit.setVisibility(View.INVISIBLE);
        } else {
            fragment.validTimeEdit.setVisibility(View.VISIBLE);
        }
    }
}

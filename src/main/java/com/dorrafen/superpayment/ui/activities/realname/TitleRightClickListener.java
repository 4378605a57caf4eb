/*
 * Handles the title bar's close button: with a back target it finishes the activity or returns to
 * that fragment, as the left button does, and with none it calls popBack on the fragment.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;
import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
    private final RealNameUpgradeFailFragment fragment;

    TitleRightClickListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (RealNameUpgradeFailFragment.backFragmentClass != null) {
            if (TextUtils.equals(fragment.getClass().getName(),
                    RealNameUpgradeFailFragment.backFragmentClass.getName())) {
                fragment.getActivity().finish();
            } else {
                fragment.goBackTo(RealNameUpgradeFailFragment.backFragmentClass);
            }
        } else {
            fragment.popBack();
        }
    }
}

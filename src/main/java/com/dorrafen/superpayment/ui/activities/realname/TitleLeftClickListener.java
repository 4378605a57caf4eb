/*
 * Handles the title bar's left button, which initView sets when a back target was given: it
 * finishes the activity when the target is RealNameUpgradeFailFragment itself and otherwise goes
 * back to that fragment class.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.text.TextUtils;
import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
    final RealNameUpgradeFailFragment fragment;

    TitleLeftClickListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.equals(fragment.getClass().getName(),
                RealNameUpgradeFailFragment.backFragmentClass.getName())) {
            fragment.getActivity().finish();
        } else {
            fragment.goBackTo(RealNameUpgradeFailFragment.backFragmentClass);
        }
    }
}

/*
 * Click handler for the year field on the school verification page; each tap calls the fragment's
 * showYearPicker.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * The year field opens the year picker.
 */
class SchoolSubmitListenerYear implements View.OnClickListener {
    final RealNameSchoolFragment fragment;

    SchoolSubmitListenerYear(RealNameSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showYearPicker();
    }
}

/*
 * On the confirm button, when yearWheel.isWheel() returns false, copies the wheel's default item
 * into the year field and updates the number row through updateNumVisibility, as a wheel selection
 * does.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.DialogInterface;

class SchoolYearDialogListener implements DialogInterface.OnClickListener {

    final RealNameSchoolFragment fragment;

    SchoolYearDialogListener(RealNameSchoolFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(!fragment.yearWheel.isWheel()){
            fragment.yearTv.setText(fragment.yearWheel.getDeFaultItem());
            fragment.updateNumVisibility(fragment.numEt,Integer.parseInt(fragment.yearWheel.getDeFaultItem()),fragment.numLayout);
        }
    }
}

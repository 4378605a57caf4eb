/*
 * Reacts to a year picked on the wheel: shows it in the year field, maps the 2003-and-later label
 * to 2003 and otherwise parses the item, then lets updateNumVisibility set needNum and the number
 * row.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.util.Log;

import com.dorrafen.superpayment.ui.customviews.WheelView.OnWheelViewListener;

class SchoolYearWheelListener extends OnWheelViewListener {

    final RealNameSchoolFragment fragment;

    SchoolYearWheelListener(RealNameSchoolFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        Log.e("item",item);
        fragment.yearTv.setText(item);
        int year = item.equals("2003年及以后")?2003:Integer.parseInt(item);
        fragment.updateNumVisibility(fragment.numEt,year,fragment.numLayout);
    }
}

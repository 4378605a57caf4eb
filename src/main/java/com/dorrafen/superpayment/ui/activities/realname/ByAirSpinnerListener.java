/*
 * Reacts to card-type spinner selections. It marks the chosen row in the adapter, copies the index
 * into the fragment's selectedType, which validation and submit read, and updates the label and
 * the input hint.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;
import android.widget.AdapterView;

class ByAirSpinnerListener implements AdapterView.OnItemSelectedListener {

  final RealNameByAirFragment owner;

  ByAirSpinnerListener(RealNameByAirFragment owner){
    this.owner=owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    owner.cardTypeAdapter.setSelectedPosition(owner.cardTypeSpinner.getSelectedItemPosition());

    owner.selectedType = owner.cardTypeSpinner.getSelectedItemPosition();


    // Index 0 is the passport entry, added first in initCardTypeSpinner; any other index shows the
    // ID-card texts.
    if (owner.cardTypeSpinner.getSelectedItemPosition() == 0) {
      owner.typeTv.setText("护照");
      owner.numberEt.setHint("请输入您的护照号码");
    } else {
      owner.typeTv.setText("二代身份证");
      owner.numberEt.setHint("请输入您的身份证号码");
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

}

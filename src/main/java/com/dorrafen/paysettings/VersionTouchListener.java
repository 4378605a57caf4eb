/*
 * Sends every touch on the version label to ChooseResetTypeFragment.handleTouch and returns true.
 * Consuming ACTION_DOWN this way makes the view keep receiving the MOVE and UP events that cancel
 * or clear the version display.
 */
package com.dorrafen.paysettings;

import android.view.MotionEvent;
import android.view.View;

class VersionTouchListener implements View.OnTouchListener {
  final ChooseResetTypeFragment fragment;

  VersionTouchListener(ChooseResetTypeFragment fragment) {this.fragment = fragment;}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    fragment.handleTouch(event);
    return true;
  }
}

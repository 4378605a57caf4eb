/*
 * Updates ChooseResetTypeFragment's version label from messages posted by handleTouch. Message 1
 * shows the sp_version string, message 2 clears the label, and any other code is ignored. The
 * no-argument Handler constructor binds it to the looper of the thread that creates the fragment.
 */
package com.dorrafen.paysettings;

import android.os.Handler;
import android.os.Message;

import com.dorrafen.superpayment.R;

class VersionTextHandler extends Handler {
  final ChooseResetTypeFragment fragment;

  VersionTextHandler(ChooseResetTypeFragment fragment) {this.fragment = fragment;}

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        fragment.versionView.setText(fragment.getStringRes(R.string.sp_version));
        break;
      }
      case 2: {
        fragment.versionView.setText("");
        break;
      }
    }
  }
}

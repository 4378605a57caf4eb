/*
 * Contract for showing a loading dialog or a toast and for dismissing the dialog.
 */
package com.meltavex.evmenia.base;

public interface BaseViewModel {
  /**
   * 显示dialog
   */
  void showDialog(String message);
  /**
   * 显示吐司
   */
  void showTips(String message, int duration);
  /**
   * dismiss dialog
   */
  void dismiss();
}

/*
 * Builds and shows dialogs for an Activity context. showTwoButton inflates a confirm/cancel
 * layout, fills its title, message and two buttons, and hands it to initDialog, which sizes it to
 * the screen width and shows it. The dialog shown last is kept, so dismiss and isShown act on it.
 */
package com.meltavex.evmenia.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.evmenia.R;

/**
 * desc  : 基础dialog
 */
public class BaseDialog {

  private Context context;
  private Dialog dialog;

  public BaseDialog(Context context) {
    this.context = context;
  }

  /**
   * 显示二个按钮的dialog
   */
  public Dialog showTwoButton(String title, String message, String ok, String cancle,
      View.OnClickListener okListener, View.OnClickListener cancleListener) {
    LayoutInflater factory = LayoutInflater.from(context);
    final View messageView = factory.inflate(R.layout.dialog_confirm_cancel, null);

    TextView tvTitle = (TextView) messageView.findViewById(R.id.tv_title);
    TextView tvMessage = (TextView) messageView.findViewById(R.id.tv_content);
    Button btnConfirm = (Button) messageView.findViewById(R.id.btn_confirm);
    Button btnCancle = (Button) messageView.findViewById(R.id.btn_cancel);
    tvTitle.setText(title);
    tvMessage.setText(message);
    btnConfirm.setText(ok);
    btnCancle.setText(cancle);
    btnConfirm.setOnClickListener(okListener);
    btnCancle.setOnClickListener(cancleListener);
    // The dialog is cancelable, including by a touch outside it.
    return initDialog(R.style.style_dialogTranslucent, messageView, true);
  }

  public Dialog initDialog(int style, View messageView,boolean canCancle) {
    // context must be an Activity, or this cast throws ClassCastException; the width is the full
    // display width and the height wraps the content.
    Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
    ViewGroup.LayoutParams params = ((Activity) context).getWindow().getAttributes();
    params.width = d.getWidth();
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialog = new Dialog(context, style);
    dialog.setContentView(messageView, params);
    dialog.setCancelable(canCancle);
    dialog.setCanceledOnTouchOutside(canCancle);
    dialog.show();
    return dialog;
  }

  /**
   * dismiss dialog
   */
  public void dismiss() {
    // Only the most recently built dialog is dismissed.
    if (null != dialog) {
      dialog.dismiss();
    }
  }

  public boolean isShown() {
    // Reports false before any dialog has been built.
    return null == dialog ? false : dialog.isShowing();
  }
}

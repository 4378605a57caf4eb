/*
 * Shows an AlertDialog around a prefilled EditText. Callers set the listener and the positions
 * before calling showEditDialog. The positions are copied when the dialog opens, so later
 * setPositon calls don't change what an open dialog reports.
 */
package com.meltavex.evmenia.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog with one text field for an order note. On confirm the listener gets the text with the
 * two positions set before showing (store group, row).
 */
public class InputMessageDialog {

    public interface CallBackInputListener {
        void callBackMessage(String message, int group_position, int id);
    }

    private final Context context;
    private CallBackInputListener callBackListener;
    private int groupPosition;
    private int id;

    public InputMessageDialog(Context context) {
        this.context = context;
    }

    public void setCallBackListener(CallBackInputListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setPositon(int groupPosition, int id) {
        this.groupPosition = groupPosition;
        this.id = id;
    }

    public void showEditDialog(String title, String content, String confirm, String cancel) {
        final EditText editText = new EditText(context);
        editText.setText(content == null ? "" : content);
        // Puts the cursor after the prefilled text so typing appends to it.
        editText.setSelection(editText.getText().length());
        // A snapshot of the positions at show time; the listener, by contrast, is read only when
        // confirm is pressed.
        final int group = groupPosition;
        final int row = id;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, confirming just closes the dialog.
                        if (callBackListener != null) {
                            callBackListener.callBackMessage(editText.getText().toString(), group, row);
                        }
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }
}

/*
 * Builds a message dialog in code, with no title and no layout file: a centered message above a
 * row of two buttons, both hidden until setButton shows them. AlertDialogBuilder fills it through
 * the package-private button fields and setButton.
 */
package com.dorrafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Message dialog built by AlertDialogBuilder: a message and up to two buttons (left, right).
 */
public class AlertDialog2 extends Dialog {

    /**
     * These are package-private so AlertDialogBuilder can pass them to setButton.
     */
    final TextView messageView;
    final Button leftButton;
    final Button rightButton;

    public AlertDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(margin, margin, margin, margin);
        messageView.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        rightButton = new Button(context);
        // Hidden (GONE) buttons take no space, so a single shown button spans the whole row.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        // Width 0 with weight 1 gives each visible button an equal share of the row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the button with the given text. A click passes this dialog and which (for example
     * BUTTON_NEGATIVE) to the listener, which must dismiss the dialog itself if it should close.
     * Without a listener, the click only dismisses.
     */
    void setButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialog2.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

}

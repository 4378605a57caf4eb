/*
 * Base of the confirmation dialogs: a padded vertical layout with a close icon and a centered
 * title. Subclasses add their views below the title through the package-private content and
 * titleView fields. A click on the close icon goes to the CancelListener if one is set; otherwise
 * it cancels the dialog.
 */
package com.dorrafen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * Base of the payment confirmation dialogs: a close icon and a title above the content that the
 * subclass adds to {@link #content}. The close icon asks the CancelListener, or cancels.
 */
public class ConfirmBaseDialog extends BaseDialog {

    /**
     * The listener receives this dialog and must close it itself if it should close.
     */
    public interface CancelListener {
        void onCancelRequest(ConfirmBaseDialog fatherDialog);
    }

    final LinearLayout content;
    final TextView titleView;
    private CancelListener cancelListener;

    public ConfirmBaseDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ResourceHelper.getColor2(context, R.color.white));
        int margin = ResourceHelper.getDimension(context, R.dimen.sp_margin);
        content.setPadding(margin, margin, margin, margin);
        ImageView close = new ImageView(context);
        close.setImageDrawable(ResourceHelper.getDrawable2(context, R.drawable.sp_ic_cancle));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancelRequest(ConfirmBaseDialog.this);
                } else {
                    cancel();
                }
            }
        });
        content.addView(close);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceHelper.getColor2(context, R.color.sp_textColor));
        content.addView(titleView);
        // This calls the View overload of setContentView, so BaseDialog's layout-id override is
        // not involved.
        setContentView(content);
    }

    public void setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Overload resolution sends this call to Dialog's
     * setOnCancelListener(DialogInterface.OnCancelListener), not to the CancelListener setter
     * above. The listener therefore hears platform cancel events such as cancel().
     */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}

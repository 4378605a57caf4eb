/*
 * Shows a short result dialog for a SUCCESS, PROCESS or FAIL status, then after one second hands
 * off to PayResultDismissTask. That task sends the matching trade status, dismisses the dialog and
 * finishes the activity.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.dialog.BaseDialog;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

public class PayResultDialog extends BaseDialog {

    /**
     * The fields below are package-visible so that PayResultDismissTask can read them when it
     * runs.
     */
    Activity activity;
    String resultStatus;
    String resultMessage;
    private ImageView iconView;
    private TextView messageText;

    public PayResultDialog(Activity activity, String status, String message) {
        super(activity);
        this.activity = activity;
        resultStatus = status;
        resultMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sp_pmt_result_dialog);

        iconView = (ImageView) findViewById(R.id.sp_pmt_result_dialog_img);
        messageText = (TextView) findViewById(R.id.sp_pmt_result_dialog_tv);

        // Only these three exact status strings set an icon and text; any other status leaves both
        // as the layout defines them.
        if (resultStatus.equals("SUCCESS")) {
            iconView.setImageDrawable(ResourceHelper.getDrawable2(activity, R.drawable.sp_ic_pay_success));
            messageText.setText("支付成功");
        } else if (resultStatus.equals("PROCESS")) {
            iconView.setImageDrawable(ResourceHelper.getDrawable2(activity, R.drawable.sp_ic_pay_process));
            messageText.setText("支付处理中");
        } else if (resultStatus.equals("FAIL")) {
            iconView.setImageDrawable(ResourceHelper.getDrawable2(activity, R.drawable.sp_ic_pay_fail));
            messageText.setText("支付失败");
        }

        // The Handler is bound to the thread running onCreate, so the task runs there 1000 ms
        // after the dialog is created.
        new Handler().postDelayed(new PayResultDismissTask(this), 1000);
    }
}

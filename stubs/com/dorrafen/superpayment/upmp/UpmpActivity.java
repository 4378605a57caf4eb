// Stand-in for the payment SDK maker's UnionPay plug-in screen (com.dorrafen.superpayment.upmp),
// which would hand the trade's tn to the UnionPay app (billing); it is not among the sources here
// and is written from the SDK's start of it only (SuperPaymentPlugin.startUpmpPayment: extras "" =
// tn, "testMode"). No UnionPay app is reached and nothing is ever paid: the screen finishes at once
// with RESULT_OK, resultCode 12 (failed), resultMessage, and the tn in resultMessageExtra, as the
// SDK's results read. Needs an <activity> entry in the app's manifest.
package com.dorrafen.superpayment.upmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UpmpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", 12).putExtra("resultMessage", "支付失败")
                .putExtra("resultMessageExtra", "{\"reason\":\"银联支付未完成，交易流水号" + getIntent().getStringExtra("") + "\"}"));
        finish();
    }
}

/*
 * Hosts one web page showing the agreement text. start launches the activity from any caller's
 * context, and onCreate sets the payment layout and pushes a WebViewFragment whose title is the
 * agreement string resolved through ResourceHelper, with null as the second argument.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivity;
import com.dorrafen.superpayment.ui.activities.WebViewFragment;

/**
 * Shows the quick-pay agreement from the once-pay page.
 */
public class ProtocolActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProtocolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_pmt_payment_activity);
        pushFragment(WebViewFragment.newInstance(
                com.dorrafen.superpayment.utils.ResourceHelper.getString(this, R.string.sp_bindcard_apply_agreement), null));
    }
}

/*
 * Entry activity of the payment flow. It picks the first fragment from three values: the cached
 * PAYMENT_TYPE, the intent's PAYMENT_TYPE extra and the cached userType. Before choosing, it
 * records the trade as canceled through TradeStatusUtil. On offline payments, finish may then mark
 * the trade as processing. A new intent sent to a running instance closes it rather than
 * restarting the flow.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivity;
import com.dorrafen.superpayment.ui.activities.UnionH5PayFragment;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentActivity;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * SDK支付页面入口
 */

public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_pmt_payment_activity);
        startPayment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new launch request for this instance ends the current payment page. The overridden
        // finish below still runs its offline check.
        finish();
    }

    @Override
    public void finish() {
        //线下支付且不是由SPaymentActivity启动时，标记交易处理中
        String pmtType = getIntent().getStringExtra("PAYMENT_TYPE");
        if(!TextUtils.isEmpty(pmtType)){
            if(pmtType.equals("OFFLINE")){
                ComponentName componentName = getCallingActivity();
                // getCallingActivity is non-null only when this activity was started for a result.
                // Processing is therefore marked only for an "OFFLINE" extra with such a caller,
                // and only when that caller is not SPaymentActivity.
                if(componentName != null && !componentName.getClassName().equals(SPaymentActivity.class.getName())){
                    TradeStatusUtil.tradePayProcessing(this);
                }
            }
        }
        super.finish();
    }

    protected void startPayment() {
        // The trade is marked canceled before any fragment is shown, so a status is already
        // recorded if the user leaves at once.
        TradeStatusUtil.tradePayCanceled(this);
        String userType = (String) CacheManager.getInstance().get("userType");
        //银联支付，直接跳转银联支付页面
        if (CacheManager.getInstance().get("PAYMENT_TYPE") != null && (Integer) CacheManager
                .getInstance().get("PAYMENT_TYPE") == 8) {
            pushFragment(UnionH5PayFragment.newInstance("银联支付"));
        } else {
            String payMentType = getIntent().getStringExtra("PAYMENT_TYPE");
            if (!TextUtils.isEmpty(payMentType) && payMentType.equals("OFFLINE")) {
                //线下支付页面
                pushFragment(OfflinePayFragment.newInstance());
            } else if (userType == null) {
                // With no cached userType this opens OncePayFragment; any cached value leads to
                // PaymentFragment.
                pushFragment(OncePayFragment.newInstance());
            } else {
                //支付页面
                pushFragment(PaymentFragment.newInstance());

            }
        }
    }
}

package com.dorrafen.superpayment.ui.activities.spmt;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.paysettings.ChooseResetTypeFragment;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivity;

/**
 * Payment settings: hosts ChooseResetTypeFragment. Opened on its own, so "FROM_PAYMENT" is
 * "false" and back on the settings page finishes the activity.
 */
public class SPaymentSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_pmt_payment_activity);
        CacheManager.getInstance().put("FROM_PAYMENT", "false");
        pushFragment(ChooseResetTypeFragment.newInstance());
    }
}

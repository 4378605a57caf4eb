package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.ui.activities.BaseActivity;

/**
 * Bound-card management: hosts BindCardManagerFragment. The "REAL_NAME" extra ("1" when opened
 * from real-name verification) is handed on to it.
 */
public class BindCardListMgrActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_pmt_payment_activity);
        pushFragment(BindCardManagerFragment.newInstance(getIntent().getStringExtra("REAL_NAME")));
    }
}

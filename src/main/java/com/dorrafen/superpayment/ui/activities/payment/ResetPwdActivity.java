package com.dorrafen.superpayment.ui.activities.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrafen.paysettings.ChooseBindCardFragment;
import com.dorrafen.paysettings.ChooseResetTypeFragment;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentSettingActivity;

/**
 * "Forgot password" from the payment page: the payment settings opened at the card choice that
 * starts retrieving the password; once reset, the flow returns to the settings page.
 */
public class ResetPwdActivity extends SPaymentSettingActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushFragment(ChooseBindCardFragment.newInstance(ChooseResetTypeFragment.class));
    }
}

package com.dorrafen.paymenttype;

import android.os.Bundle;

import com.dorrafen.fragment.BaseListFragment;

/**
 * List of the banks supported for credit cards, for the purpose in the arguments
 * ("DEDUCT", "WITHDRAW", ...).
 */
public class CreditBankListFragment extends BaseListFragment<String> {

    public static CreditBankListFragment newInstance(String purpose) {
        CreditBankListFragment fragment = new CreditBankListFragment();
        Bundle args = new Bundle();
        args.putString("PURPOSE", purpose);
        fragment.setArguments(args);
        return fragment;
    }
}

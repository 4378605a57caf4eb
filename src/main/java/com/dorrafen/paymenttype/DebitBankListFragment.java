package com.dorrafen.paymenttype;

import android.os.Bundle;

import com.dorrafen.fragment.BaseListFragment;

/**
 * List of the banks supported for debit cards, for the purpose in the arguments
 * ("DEDUCT", "WITHDRAW", ...).
 */
public class DebitBankListFragment extends BaseListFragment<String> {

    public static DebitBankListFragment newInstance(String purpose) {
        DebitBankListFragment fragment = new DebitBankListFragment();
        Bundle args = new Bundle();
        args.putString("PURPOSE", purpose);
        fragment.setArguments(args);
        return fragment;
    }
}

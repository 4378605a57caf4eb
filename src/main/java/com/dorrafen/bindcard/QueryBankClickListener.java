package com.dorrafen.bindcard;

import android.view.View;

/**
 * "Supported banks" opens the list of banks for the fragment's purpose.
 */
class QueryBankClickListener implements View.OnClickListener {
    final BindCardInputFragment fragment;

    QueryBankClickListener(BindCardInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSupportedBanks();
    }
}

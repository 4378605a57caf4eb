/*
 * Opens SPaymentTradeCombinedPayActivity from a CombinedTradeFragment, passing the fragment's
 * trade infos as the list extra; clicks while the fragment has no activity do nothing.
 */
package com.dorrafen.paymenttype;

import android.content.Intent;
import android.view.View;

import com.dorrafen.superpayment.ui.activities.spmt.SPaymentTradeCombinedPayActivity;

import java.io.Serializable;

class CombinedPayClickListener implements View.OnClickListener {
    final CombinedTradeFragment paymentFragment;

    CombinedPayClickListener(CombinedTradeFragment paymentFragment) {
        this.paymentFragment = paymentFragment;
    }

    @Override
    public void onClick(View v) {
        if (paymentFragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        // The cast needs the runtime object to implement Serializable, or it throws
        // ClassCastException.
        intent.putExtra("list", (Serializable) paymentFragment.tradeInfos);
        intent.setClass(paymentFragment.getContext(), SPaymentTradeCombinedPayActivity.class);
        paymentFragment.startActivity(intent);
    }
}

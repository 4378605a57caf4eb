package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.Intent;

import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;

/**
 * Runs on its own thread, started by BindSuccessCallback.
 */
class DelayedRealNameJump implements Runnable {
    final BindSuccessCallback owner;


    DelayedRealNameJump(BindSuccessCallback owner) {
        this.owner = owner;
    }

    /**
     * Waits 2000 ms so the bind-success toast is visible before leaving. Any exception, for
     * example a null activity after detach, is only printed.
     */
    @Override public void run() {
        try {
            Thread.sleep(2000);
            Intent intent = new Intent(owner.host.context, RealNameActivity.class);
            owner.host.context.startActivity(intent);
            owner.host.getActivity().finish();
            // Zero animations make the finish happen without a transition.
            owner.host.getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.dorrafen.superpayment.ui.activities.bindcard;

import android.app.Activity;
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
     * Waits 2000 ms so the bind-success toast is visible before leaving. Nothing happens if
     * the activity is gone or finishing by then; the jump itself runs on the main thread.
     */
    @Override public void run() {
        try {
            Thread.sleep(2000);
            final Activity activity = owner.host.getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (activity.isFinishing() || owner.host.getActivity() != activity) return;
                    Intent intent = new Intent(owner.host.context, RealNameActivity.class);
                    owner.host.context.startActivity(intent);
                    activity.finish();
                    // Zero animations make the finish happen without a transition.
                    activity.overridePendingTransition(0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Countdown for resending a code on a CaptchaFragment's send button. While running, the button is
 * disabled and labelled with the seconds left. On finish, if the fragment still has an activity,
 * the button is enabled again with the verification-code string and the secondary color.
 */
package com.dorrafen.captcha;

import android.os.CountDownTimer;

import com.dorrafen.superpayment.R;

class ResendTimer extends CountDownTimer {
    final CaptchaFragment owner;

    public ResendTimer(CaptchaFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.getActivity() == null) {
            return;
        }
        owner.sendButton.setEnabled(true);
        owner.sendButton.setText(owner.getStringRes(R.string.sp_requireverifycode));
        owner.sendButton.setBackgroundColor(owner.getColor(R.color.sp_secondPrimary));
    }


    @Override
    public void onTick(long millisUntilFinished) {

        owner.sendButton.setEnabled(false);
        // Whole seconds only: 30500 ms left gives 30s.
        owner.sendButton.setText(millisUntilFinished / 1000 + "s");
        owner.sendButton.setBackgroundColor(0xffbebebe);
    }
}

/*
 * Drives the send button of a CaptchaFragment during a countdown. Each tick disables the button
 * and shows the whole seconds left. The finish re-enables it with the verification-code string and
 * the secondary color, and skips this when the fragment has no activity.
 */
package com.dorrafen.captcha;

import android.os.CountDownTimer;

import com.dorrafen.superpayment.R;

class CaptchaTimer extends CountDownTimer {
    final CaptchaFragment owner;

    public CaptchaTimer(CaptchaFragment owner, long millisInFuture, long countDownInterval) {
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
        // Integer division drops the fraction: 59400 ms left shows 59s.
        owner.sendButton.setText(millisUntilFinished / 1000 + "s");
        owner.sendButton.setBackgroundColor(0xffbebebe);
    }
}

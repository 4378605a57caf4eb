/*
 * Counts down on a CaptchaFragment's send button. Each tick disables the button, shows the
 * remaining whole seconds and sets a fixed background color. On finish it restores the enabled
 * button, the verification-code string and the secondary color, unless the fragment is detached.
 */
package com.dorrafen.captcha;

import android.os.CountDownTimer;

import com.dorrafen.superpayment.R;

class CodeTimer extends CountDownTimer {
    final CaptchaFragment owner;

    public CodeTimer(CaptchaFragment owner, long millisInFuture, long countDownInterval) {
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
        // 1999 ms left shows 1s, because integer division truncates.
        owner.sendButton.setText(millisUntilFinished / 1000 + "s");
        owner.sendButton.setBackgroundColor(0xffbebebe);
    }
}

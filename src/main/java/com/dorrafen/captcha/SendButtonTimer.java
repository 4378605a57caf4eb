/*
 * Countdown that CaptchaFragment starts after binding its send button. Each tick keeps the button
 * disabled and shows the seconds left. On finish, when the fragment still has an activity, the
 * button is re-enabled with a fixed text literal instead of a string resource, and the secondary
 * color.
 */
package com.dorrafen.captcha;

import android.os.CountDownTimer;

import com.dorrafen.superpayment.R;

class SendButtonTimer extends CountDownTimer {
    final CaptchaFragment owner;

    public SendButtonTimer(CaptchaFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.getActivity() == null) {
            return;
        }
        owner.sendButton.setEnabled(true);
        owner.sendButton.setText("获取验证码");
        owner.sendButton.setBackgroundColor(owner.getColor(R.color.sp_secondPrimary));
    }

    @Override
    public void onTick(long millisUntilFinished) {

        owner.sendButton.setEnabled(false);
        // Truncating division: 45900 ms left shows 45s.
        owner.sendButton.setText(millisUntilFinished / 1000 + "s");
        owner.sendButton.setBackgroundColor(0xffbebebe);
    }
}

package com.dorrafen.captcha;

import android.view.View;

/**
 * The send button asks for a new SMS code.
 */
class SendClickListener implements View.OnClickListener {
    final CaptchaFragment fragment;

    SendClickListener(CaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendCaptcha();
    }
}

/*
 * A button that, once started, disables itself and shows the seconds left of a 59-second
 * countdown, then restores its saved label and re-enables when the countdown finishes or is
 * cancelled. The setEnabled override refuses to enable while isStarted is true, so cancel must
 * clear the flag before it calls setEnabled(true).
 */
package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 可以开始倒计时的按钮
 */
public class CountDownButton extends Button {

    boolean isStarted = false;
    String text;
    private CountDownTimer timeCount;

    public CountDownButton(Context context) {
        super(context);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Ticks once a second; for example, 58400 ms left shows "58".
        timeCount = new CountDownTimer(59000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                CountDownButton.this.cancel();
            }
        };
    }

    public void cancel() {
        timeCount.cancel();
        setText(text);
        isStarted = false;
        setEnabled(true);
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it stops updating a view that has left the window.
        timeCount.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Drops enable requests while a countdown runs; disable requests always pass.
        if (enabled && isStarted()) {
            return;
        }
        super.setEnabled(enabled);
    }

    public void start() {
        timeCount.cancel();
        // Saves the label that cancel later restores.
        this.text = getText().toString();
        setEnabled(false);
        isStarted = true;
        timeCount.start();
    }
}

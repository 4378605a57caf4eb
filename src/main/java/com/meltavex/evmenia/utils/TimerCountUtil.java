package com.meltavex.evmenia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down of the "get code" button: the button is disabled while it runs, and the listener
 * writes the remaining time and the final text.
 */
public class TimerCountUtil extends CountDownTimer {
    private TextView textView;
    private TimerChangeListner timeLister;

    public TimerCountUtil(long millisInFuture, long countDownInterval, TextView tv, TimerChangeListner tl) {
        super(millisInFuture, countDownInterval);
        this.textView = tv;
        timeLister = tl;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
        }
        if (timeLister != null) {
            timeLister.onChange(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
        }
        if (timeLister != null) {
            timeLister.onChangeFinish();
        }
    }

    public interface TimerChangeListner {
        void onChange(long millisUntilFinished);

        void onChangeFinish();
    }
}

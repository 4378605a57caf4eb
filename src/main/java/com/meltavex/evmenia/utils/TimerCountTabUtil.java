/*
 * Countdown timer that forwards each tick's remaining milliseconds to a listener and, when done,
 * hides its TextView and notifies the listener.
 */
package com.meltavex.evmenia.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class TimerCountTabUtil extends CountDownTimer {
    private TextView textView;
    private TimerCountUtil.TimerChangeListner timeLister;


    /**
     * The listener type is the one nested in TimerCountUtil, not the interface declared below.
     */
    public TimerCountTabUtil(long millisInFuture, long countDownInterval,TextView tv,TimerCountUtil.TimerChangeListner tl) {
        super(millisInFuture, countDownInterval);
        this.textView = tv;
        timeLister = tl;
    }
    /**
     * With this constructor the view and listener stay null, so ticks and finish do nothing.
     */
    public TimerCountTabUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if(textView!=null){
            textView.setVisibility(View.GONE);
        }
        if(timeLister!=null){
            timeLister.onChangeFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(timeLister!=null){
            timeLister.onChange(millisUntilFinished);

        }
    }


    public interface TimerChangeListner{
        void onChange(long millisUntilFinished);
        void onChangeFinish();
    }
}

/*
 * Cycles message titles through a TextSwitcher. The next runnable advances index modulo the list
 * size, sets the title so the slide animations play, and reposts itself on the main-thread handler
 * after stillTime. setResources only swaps the list and resets index. setTextStillTime starts or
 * restarts the cycle, and setmHandlerEmpty cancels it. makeView builds the single-line text views
 * the switcher alternates between.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltavex.evmenia.activity.home.entity.ScrollMessages;

import java.util.List;

/**
 * Vertical news ticker: shows the titles of the given messages one after another, each staying
 * for the still time. getIndex() is the shown line, or -1 while nothing is shown.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ScrollMessages> resources;
    private int index = -1;
    private long stillTime = 3000;
    /**
     * The index wraps around: with three messages it goes 0, 1, 2, 0. A null or empty list ends
     * the loop, because nothing is reposted.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (resources == null || resources.isEmpty()) {
                return;
            }
            index = (index + 1) % resources.size();
            setText(resources.get(index).getTitle());
            mHandler.postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Incoming text slides up from one own-height below into place and outgoing text slides
        // one height up, each over 500 ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        t.setTextColor(Color.parseColor("#333333"));
        return t;
    }

    public void setResources(List<ScrollMessages> resources) {
        this.resources = resources;
        // Resetting to -1 makes the next tick show the first title. A running loop keeps going and
        // picks up the new list.
        index = -1;
    }

    /**
     * Shows the first line now and moves on every stillTime ms.
     */
    public void setTextStillTime(long stillTime) {
        this.stillTime = stillTime;
        // Removing pending ticks first keeps a single loop running; otherwise a second call would
        // post a second chain and speed up the rotation.
        mHandler.removeCallbacks(next);
        next.run();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stops the ticker.
     */
    public void setmHandlerEmpty() {
        // Clears every pending post on this handler, including the next tick; setTextStillTime
        // starts the ticker again.
        mHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Stacks its first two children one view-height apart and shows one of them by scrolling itself:
 * scroll Y 0 is CLOSE, and scroll Y equal to the height is OPEN. onInterceptTouchEvent takes over
 * a vertical drag only when the visible child cannot scroll further that way. onTouchEvent then
 * follows the finger and, on release, settles through moveTo on the open or closed position.
 * moveTo is the only place that changes status and notifies the listener. The Scroller and
 * computeScroll animate the smooth moves.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two stacked panels: the first fills the view, the second (the details) waits below it.
 * smoothOpen, or pulling up past the end of the first panel, slides the details into view;
 * pulling down at the top of the details slides them away again. The listener hears OPEN or
 * CLOSE on each change.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * Animation length in milliseconds for every smooth move.
     */
    private static final int DURATION = 300;
    private final Scroller scroller;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * The system distance a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the details panel, sliding when smooth is true.
     */
    public void smoothOpen(boolean smooth) {
        if (status == Status.OPEN) {
            return;
        }
        moveTo(Status.OPEN, smooth);
    }

    private void moveTo(Status target, boolean smooth) {
        // OPEN means scrolled down by exactly one view height, so the second child, laid out with
        // its top at height, fills the view.
        int y = target == Status.OPEN ? getHeight() : 0;
        if (smooth) {
            // The Scroller only computes positions; invalidate starts the redraw loop in which
            // computeScroll applies them.
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), DURATION);
            invalidate();
        } else {
            scrollTo(0, y);
        }
        // Status updates at once, before any animation ends. The listener hears only real changes,
        // so a release that settles back on the same state is silent.
        boolean changed = status != target;
        status = target;
        if (changed && listener != null) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to slide to.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // When closed, an upward drag past the slop (dy negative) is taken only if the
                // first child cannot scroll further down, so its own content scrolls first.
                if (status == Status.CLOSE && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                    // lastY restarts here so the taken-over drag moves the layout from this point
                    // instead of jumping by the slop.
                    lastY = ev.getY();
                    return true;
                }
                // When open, a downward drag is taken only if the details child is already at its
                // top.
                if (status == Status.OPEN && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY minus the new Y positive, which raises scroll Y;
                // for example, scroll 0, lastY 500 and a new Y of 470 give 30.
                int y = (int) (getScrollY() + lastY - ev.getY());
                // Clamped to 0..height so the drag never goes above the first child or below the
                // second.
                scrollTo(0, Math.max(0, Math.min(y, getHeight())));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance moved in the opening direction: upward while closed, downward while
                // open.
                float moved = status == Status.CLOSE ? downY - ev.getY() : ev.getY() - downY;
                // Toggling needs a pull of more than an eighth of the height; in a 1600 px view,
                // 250 px flips the state and 150 px snaps back.
                boolean toggle = moved > getHeight() / 8f;
                Status target = toggle ? (status == Status.OPEN ? Status.CLOSE : Status.OPEN) : status;
                moveTo(target, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly the layout's own size, so each panel fills the
            // view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Keeps an open layout aligned with the new height when no animation is running, for
        // example after a size change.
        if (status == Status.OPEN && scroller.isFinished()) {
            scrollTo(0, height);
        }
    }
}

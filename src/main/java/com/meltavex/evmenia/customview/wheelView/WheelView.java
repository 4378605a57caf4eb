/*
 * offset is the scroll position in pixels, and row r is centred when offset equals r * itemHeight.
 * Finger moves change offset through scrollByPx, which clamps it (without cycle) and rebuilds the
 * children. A release either starts a Scroller fling or snaps to the nearest row. computeScroll
 * drives the Scroller, starts a snap when a fling ends, and reports the resting row when a snap
 * ends. Child views are cached per adapter position in views; that cache is dropped whenever the
 * adapter changes or its data changes.
 */
package com.meltavex.evmenia.customview.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * Vertical picker wheel: shows VISIBLE_ITEMS rows of the adapter with the selected one in the
 * middle. Dragging or flinging turns it; when it comes to rest on a row, that row is reported
 * as selected. With scroll cycle on, the rows wrap around; rows other than the middle one are
 * drawn with the unselected alpha.
 */
public class WheelView extends TosAdapterView<BaseAdapter> {
    /**
     * The view asks for five rows of height, e.g. 200 px for 40 px rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private BaseAdapter adapter;
    /**
     * One view per adapter position. Under scroll cycle a position appears at most once per layout
     * even if two rows map to it.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VelocityTracker velocityTracker;
    private final int minFling;
    private final int maxFling;
    private int itemHeight;
    /**
     * offset / itemHeight is the fractional row at the centre, e.g. 100 / 40 = 2.5.
     */
    private float offset;
    private float lastY;
    private boolean scrollCycle;
    private float unselectedAlpha = 1f;
    /**
     * -1 means nothing reported yet. After a snap the row is reported only if it differs from this
     * value.
     */
    private int selected = -1;
    private boolean snapping;
    private boolean flinging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping the cache makes viewAt ask the adapter for fresh views.
            views.clear();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        // Default row height of 40 dp, used until onMeasure finds the first row's real height.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its changes no longer clear this view's cache.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        views.clear();
        // Back to row 0 with no reported selection, so the next snap always reports.
        offset = 0;
        selected = -1;
        requestLayout();
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        // Only invalidates; the new alpha is applied when layoutRows next runs.
        invalidate();
    }

    /**
     * Turns the wheel to position and reports it as selected (also when it already was).
     */
    @Override
    public void setSelection(final int position) {
        // Stops any fling or snap, so it cannot move the wheel away from the new position.
        scroller.forceFinished(true);
        // Not normalised or clamped, e.g. position 3 with 80 px rows gives offset 240.
        offset = position * itemHeight;
        selected = position;
        requestLayout();
        // Posted to the main looper so the listener runs after this call returns.
        // views.get(position) is null if that row has not been built yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireSelected(position, views.get(position));
            }
        });
    }

    private int count() {
        // A null adapter counts as empty.
        return adapter == null ? 0 : adapter.getCount();
    }

    private View viewAt(int position) {
        View v = views.get(position);
        if (v == null) {
            // convertView is always null here; each position is built once and then served from
            // the cache.
            v = adapter.getView(position, null, this);
            views.put(position, v);
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (count() > 0) {
            View first = viewAt(0);
            if (first.getLayoutParams() == null) {
                first.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Measures the first row with at most the offered width and an unbounded height, to
            // learn its natural height.
            first.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (first.getMeasuredHeight() > 0) {
                // Rescales offset so the same row stays centred, e.g. offset 80 with 40 px rows
                // (row 2) becomes 120 when rows measure 60 px.
                offset = offset * first.getMeasuredHeight() / itemHeight;
                itemHeight = first.getMeasuredHeight();
            }
            width = first.getMeasuredWidth();
        }
        // The desired height is five rows, e.g. 300 px for 60 px rows, adjusted by resolveSize to
        // the parent's constraint.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    private int normalize(int position, int n) {
        // Maps any row number into 0..n-1, negatives included, e.g. -1 with n = 5 gives ((-1 % 5)
        // + 5) % 5 = 4.
        return ((position % n) + n) % n;
    }

    private void layoutRows() {
        // Children are rebuilt from scratch on every layout and every scroll step.
        removeAllViewsInLayout();
        int n = count();
        if (n == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth();
        int centerTop = (getHeight() - itemHeight) / 2;
        // Rows one beyond the visible five on each side are laid out too. E.g. offset 100 with 40
        // px rows: floor(2.5) = 2, so firstRow = -1, lastRow = 6 and middle = round(2.5) = 3.
        int firstRow = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int lastRow = firstRow + VISIBLE_ITEMS + 2;
        int middle = Math.round(offset / itemHeight);
        // i walks outward from middle: i = 0 gives middle, 1 gives +1, 2 gives -1, 3 gives +2.
        // Nearer rows therefore claim a cached view before a farther row that maps to the same
        // position under cycle.
        for (int i = 0; i <= 2 * (lastRow - firstRow); i++) {
            int row = middle + ((i & 1) == 0 ? -i / 2 : (i + 1) / 2);
            if (row < firstRow || row > lastRow) {
                continue;
            }
            // Without cycle, rows before 0 or past the last item stay empty.
            if (!scrollCycle && (row < 0 || row >= n)) {
                continue;
            }
            int position = normalize(row, n);
            View child = viewAt(position);
            if (child.getParent() != null) {
                // Already added earlier in this pass for a nearer row, since one View cannot have
                // two parents.
                continue;
            }
            addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // e.g. a 200 px view with 40 px rows has centerTop 80, so row 3 at offset 100 goes to
            // 80 + 120 - 100 = 100.
            int top = (int) (centerTop + row * itemHeight - offset);
            child.layout(0, top, width, top + itemHeight);
            // Only the centred row is fully opaque.
            child.setAlpha(row == middle ? 1f : unselectedAlpha);
        }
        invalidate();
    }

    private void scrollByPx(float dy) {
        offset += dy;
        int n = count();
        if (!scrollCycle) {
            // Without cycle, offset stays within [0, (n - 1) * itemHeight]; with n = 0 both bounds
            // are 0.
            float max = Math.max(0, (n - 1) * itemHeight);
            offset = Math.max(0, Math.min(offset, max));
        }
        layoutRows();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view does not take the touch at all.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                flinging = false;
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture while the wheel is being
                // turned.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which raises offset and brings later
                // rows to the centre.
                scrollByPx(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(vy) > minFling) {
                    snapping = false;
                    flinging = true;
                    // The sign is flipped because offset grows as the finger moves up. The
                    // Scroller bounds are effectively open; limits are enforced in computeScroll.
                    scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    private void snap() {
        // Nearest row boundary, e.g. offset 100 with 40 px rows gives round(2.5) * 40 = 120,
        // reached over 200 ms.
        int target = Math.round(offset / itemHeight) * itemHeight;
        snapping = true;
        scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Applied as a delta through scrollByPx so clamping and relayout happen on every
            // frame.
            scrollByPx(scroller.getCurrY() - offset);
            // Without cycle, a fling that hits either end stops there, and the next pass snaps.
            if (!scrollCycle && (offset <= 0 || offset >= (count() - 1) * itemHeight)) {
                scroller.forceFinished(true);
            }
            invalidate();
        } else if (flinging) {
            // A finished fling always ends in a snap, so the wheel rests exactly on a row.
            flinging = false;
            snap();
        } else if (snapping && scroller.isFinished()) {
            // A snap cut short by ACTION_DOWN clears snapping there, so only a completed snap
            // reports.
            snapping = false;
            int n = count();
            if (n > 0) {
                // Normalised so that, under cycle, offsets beyond the ends map back to an adapter
                // position.
                int position = normalize(Math.round(offset / itemHeight), n);
                if (position != selected) {
                    selected = position;
                    fireSelected(position, viewAt(position));
                }
            }
        }
    }
}

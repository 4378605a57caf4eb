/*
 * A ListView that wraps its adapter so every row is a SwipeMenuLayout. In onTouchEvent it turns a
 * mostly horizontal drag into opening or closing that row's menu. ACTION_DOWN records the start
 * point and the row hit, and closes any other row left open. ACTION_MOVE decides once per gesture
 * whether the drag is a swipe, and UP or CANCEL ends it. While swiping, events are consumed, so
 * ListView neither scrolls nor clicks on them. Menu button clicks return through onMenuItemClick.
 */
package com.dorrafen.superpayment.common.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows reveal a menu when swiped left (a swipe right closes it). mTouchView is the
 * row under the last touch.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open, and returning false lets onMenuItemClick close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private SwipeMenuLayout mTouchView;
    /**
     * This is the position found at the last ACTION_DOWN. It is INVALID_POSITION before any touch
     * or when the touch missed every row.
     */
    private int touchPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    /**
     * It is true from the move that qualified as a swipe until UP or CANCEL, and while it is set,
     * touch events are consumed.
     */
    private boolean swiping;
    /**
     * The platform's scaled touch slop for this context, in pixels: the horizontal travel must
     * exceed it to count as a swipe.
     */
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Null is passed through without wrapping, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener set, the menu always closes after a button press.
        boolean close = true;
        if (onMenuItemClickListener != null) {
            // layout.position is the row last bound into this layout by MenuAdapter.getView.
            close = !onMenuItemClickListener.onMenuItemClick(layout.position, layout.getMenu(), index);
        }
        if (close) {
            layout.smoothCloseMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // Child views are indexed from the first visible row; for example, with row 5
                // first on screen, a touch on row 7 gives child 2. A miss gives INVALID_POSITION,
                // and getChildAt then returns null for the out-of-range index.
                View child = getChildAt(position - getFirstVisiblePosition());
                // Touching a different row closes the menu still open on the previous one, while
                // touching the same row leaves it open.
                if (mTouchView != null && mTouchView.isOpen() && child != mTouchView) {
                    mTouchView.smoothCloseMenu();
                }
                touchPosition = position;
                mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe needs horizontal travel beyond touchSlop that is also larger than the
                // vertical travel. With a slop of 8, dx -20 with dy 5 counts, but dx -20 with dy
                // 30 does not. The swiping flag makes this decision once per gesture, so later
                // moves cannot flip the menu back.
                if (!swiping && mTouchView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchPosition);
                    }
                    // Dragging left (negative dx) opens the menu, and dragging right closes it.
                    if (dx < 0) {
                        mTouchView.openMenu();
                    } else {
                        mTouchView.smoothCloseMenu();
                    }
                }
                // Moves are consumed while swiping, so ListView does not scroll during a swipe.
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    // The ending event is consumed as well, so ListView does not see the release
                    // of a swipe.
                    return true;
                }
                break;
            default:
                break;
        }
        // Taps and vertical drags reach ListView unchanged.
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout holding the created menu.
     */
    class MenuAdapter implements ListAdapter {
        /**
         * This is the caller's adapter, and every ListAdapter call except getView is forwarded to
         * it unchanged.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // The wrapped adapter is offered the old content view for reuse, never the
            // SwipeMenuLayout itself.
            View contentView = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            // If the adapter reused the content view, the layout is kept and only its menu is
            // closed. A new content view gets a fresh layout with a newly created menu.
            if (layout != null && contentView == layout.getContentView()) {
                layout.smoothCloseMenu();
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(contentView, menu, SwipeMenuListView.this);
            }
            // This is set on every call, because a recycled layout may now show a different row.
            layout.position = position;
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

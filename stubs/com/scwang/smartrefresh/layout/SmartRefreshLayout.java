// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, "Loadmore" spelling), not served
// by the registries here: a container around one content view (its first child, usually from XML).
// Pulling down at the top of the content starts a refresh, pulling up at its end starts a
// load-more; each calls its listener, and finishRefresh / finishLoadmore end them after the given
// delay. Written from the app's calls only.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Tracks one vertical drag over the first child. A pull beyond the touch slop, at the top or at
 * the end of that child, becomes a refresh or load-more drag. The content then moves by half the
 * finger's distance, and releasing it beyond 60 dp starts the action, whose listener runs on a
 * later main-loop turn. In this stub the only indicators are two plain text lines, shown while
 * refreshing or loading, unlike the library, whose header and footer are pulled out with the
 * content and animated.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOADMORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private int drag = DRAG_NONE;
    private TextView header;
    private TextView footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureIndicators();
    }

    private void ensureIndicators() {
        if (header != null) {
            return;
        }
        header = newIndicator("正在刷新...", Gravity.TOP);
        footer = newIndicator("正在加载...", Gravity.BOTTOM);
    }

    private TextView newIndicator(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The content: the first child (the indicators are added after it). */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // ---- settings and listeners

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    /** Starts a load-more by itself once the content is scrolled to its end. */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    // ---- refresh and load-more

    /** Starts a refresh as if pulled: the listener is called from the main loop, not from here. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        showIndicators();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadmore() {
        loading = true;
        showIndicators();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /**
     * After the delay this clears the refreshing flag and hides the text line at once, with no
     * closing animation, unlike the library's header.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                showIndicators();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                showIndicators();
            }
        }, Math.max(0, delayed));
        return this;
    }

    private void showIndicators() {
        ensureIndicators();
        header.setVisibility(refreshing ? VISIBLE : GONE);
        footer.setVisibility(loading ? VISIBLE : GONE);
        if (header.getVisibility() == VISIBLE) {
            header.bringToFront();
        }
        if (footer.getVisibility() == VISIBLE) {
            footer.bringToFront();
        }
    }

    // ---- gestures

    private boolean canStartRefresh() {
        View content = content();
        return enableRefresh && !refreshing && !loading && content != null && !content.canScrollVertically(-1);
    }

    private boolean canStartLoadmore() {
        View content = content();
        return enableLoadmore && !refreshing && !loading && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canStartRefresh()) {
                    drag = DRAG_REFRESH;
                } else if (dy < -touchSlop && canStartLoadmore()) {
                    drag = DRAG_LOADMORE;
                }
                break;
            default:
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    if (dy > touchSlop && canStartRefresh()) {
                        drag = DRAG_REFRESH;
                    } else if (dy < -touchSlop && canStartLoadmore()) {
                        drag = DRAG_LOADMORE;
                    }
                }
                if (content != null && drag == DRAG_REFRESH) {
                    content.setTranslationY(Math.max(0, dy / 2));
                } else if (content != null && drag == DRAG_LOADMORE) {
                    content.setTranslationY(Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && drag == DRAG_REFRESH && dy / 2 >= triggerDistance) {
                    startRefresh();
                } else if (up && drag == DRAG_LOADMORE && -dy / 2 >= triggerDistance) {
                    startLoadmore();
                }
                drag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    // ---- auto load-more at the end of the content

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (enableAutoLoadmore && loadmoreListener != null && content != null
                    && content.canScrollVertically(-1) && canStartLoadmore()) {
                startLoadmore();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}

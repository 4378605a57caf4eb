package com.meltavex.evmenia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for a page inside a sliding panel: it keeps links in itself, and while its page is
 * scrolled to the top it lets the parent take a downward drag (so the panel can be pulled back).
 */
public class ItemWebView extends WebView {
    private float startY;

    public ItemWebView(Context context) {
        super(context);
        init();
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pullingDown = ev.getY() - startY > 0;
                getParent().requestDisallowInterceptTouchEvent(!(pullingDown && getScrollY() == 0));
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(ev);
    }
}

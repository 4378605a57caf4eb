// Stand-in for XBanner (com.stx.xhb.xbanner), not served by the registries here: the pager inside
// an XBanner, as returned by XBanner.getViewPager(). Written from the app's calls only.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class XBannerViewPager extends ViewPager {

    private boolean allowUserScrollable = true;

    public XBannerViewPager(Context context) {
        super(context);
    }

    void setAllowUserScrollable(boolean allow) {
        allowUserScrollable = allow;
    }

    /** Shows that page, scrolling to it. */
    public void setBannerCurrentItemInternal(int position) {
        setCurrentItem(position, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowUserScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowUserScrollable && super.onTouchEvent(ev);
    }
}

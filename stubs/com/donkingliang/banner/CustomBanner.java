// Stand-in for CustomBanner (com.donkingliang.banner), not served by the registries here: a pager
// of the given items whose page views the app's ViewCreator makes and fills; it turns pages on a
// timer after startTurning and reports page clicks. Written from the app's calls only.
package com.donkingliang.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomBanner<T> extends FrameLayout {

    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private final Map<View, Integer> pageOfView = new HashMap<>();
    private ViewCreator<T> creator;
    private OnPageClickListener<T> onPageClickListener;
    private long turningTime;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
                postDelayed(this, turningTime);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One page per item: each page's view comes from createView and is filled by updateUI. */
    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        this.creator = creator;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        pageOfView.clear();
        viewPager.setAdapter(new BannerPagerAdapter());
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> listener) {
        this.onPageClickListener = listener;
        return this;
    }

    /** Turns to the next page every turningTime ms (more than one page only). */
    public CustomBanner<T> startTurning(long turningTime) {
        this.turningTime = turningTime;
        this.turning = true;
        removeCallbacks(turn);
        postDelayed(turn, turningTime);
        return this;
    }

    public CustomBanner<T> stopTurning() {
        turning = false;
        removeCallbacks(turn);
        return this;
    }

    /** Page scroll speed: ignored, the stand-in's pager scrolls at its own speed. */
    public CustomBanner<T> setScrollDuration(int duration) {
        return this;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = creator.createView(container.getContext(), position);
            // A creator may hand the same view to several pages: it then shows the latest one.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            pageOfView.put(view, position);
            creator.updateUI(container.getContext(), view, position, data.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position, data.get(position));
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            Integer owner = pageOfView.get(view);
            if (owner != null && owner == position) {
                container.removeView(view);
                pageOfView.remove(view);
            }
        }
    }

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T t);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T t);
    }
}

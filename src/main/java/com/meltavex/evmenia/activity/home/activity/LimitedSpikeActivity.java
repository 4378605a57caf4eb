/*
 * Shows flash-sale sessions as scrollable tabs over a pager beneath a collapsing banner, and
 * labels each tab with the session's state at the current time. onCreate issues the request
 * through LimitedSpikePreImpl and then sets up the views. The presenter answers with
 * showLimitedSpikeGoods, which builds one fragment per session, or with setEmptyView. Each running
 * session gets a per-second CountDownTimer that rewrites its tab, and every timer is held in
 * mTimers so that onRefresh and onDestroy can cancel them all. Pull-to-refresh is enabled only
 * while the app bar is fully expanded.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.PagerAdapter;
import com.meltavex.evmenia.activity.home.fragment.LimitedSpikeFragment;
import com.meltavex.evmenia.activity.home.fragment.LimitedSpikeView;
import com.meltavex.evmenia.activity.home.presenter.LimitedSpikePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.ArrayList;

import org.xutils.x;

public class LimitedSpikeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LimitedSpikeView {

    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    AppBarLayout appbar;
    ViewPager viewpager;
    private int key;
    private PagerAdapter mPagerAdapter;
    private int mCurPos;
    private ImageView im_banner;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isRefresh;
    private ArrayList<CountDownTimer> mTimers = new ArrayList<>();
    /**
     * Pages keyed by session index 0 to n-1, rebuilt on every successful load.
     */
    private SparseArray<LimitedSpikeFragment> mFragments;
    private TextView tv_empty;
    private ArrayList<Integer> integers;
    private LimitedSpikePreImpl imitedSpikePre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status and navigation flags are added before super.onCreate, and only on
        // API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limited_spike);
        initData();
        initView();
    }

    private void initData() {
        imitedSpikePre = new LimitedSpikePreImpl(this);
        imitedSpikePre.loadLimitedSpikeGoods();
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        tabLayout = findViewById(R.id.tabLayout);
        appbar = findViewById(R.id.appbar);
        viewpager = findViewById(R.id.viewpager);
        im_banner = findViewById(R.id.im_banner);
        setTitle("秒杀专场");
        collapsingToolbar.setTitle("秒杀专场");
        // Alpha 00 makes the expanded title invisible, so the name appears only once the toolbar
        // collapses, in white.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE); /*收缩状态时字的颜色*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        // The refresh spinner scales in and travels from -20 px to 100 px from the top.
        swipeRefresh.setProgressViewOffset(true, -20, 100);
        //仅在AppBar完全展开时允许下拉刷新
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset goes negative as the bar collapses, so i >= 0 is the fully expanded
                // position.
                if (i >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onRefresh() {
        // Cancels the running countdowns before reloading, so the old timers stop rewriting tabs.
        cancelTimers();
        imitedSpikePre.loadLimitedSpikeGoods();
        // Hides the spinner right after the request is issued, not when its reply arrives.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setEmptyView() {
        // Hides the pager and the tabs and shows the empty text instead.
        viewpager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLimitedSpikeGoods(SpikeGoods[] spikeGoodsList) {
        mFragments = new SparseArray<>();
        integers = new ArrayList<>();
        // Reads element 0 without a check, so the array must hold at least one session. The banner
        // shows that session's picture only when the picture is non-empty.
        if (!TextUtils.isEmpty(spikeGoodsList[0].getPicture())) {
            x.image().bind(im_banner, spikeGoodsList[0].getPicture(), ImageUtils.InsideOptionFitXY());
        }
        // Builds a fresh set of fragments on each load. Every fragment receives the whole array,
        // the shared integers list that this loop is still filling, and its own session id.
        for (int i = 0; i < spikeGoodsList.length; i++) {
            integers.add(spikeGoodsList[i].getId());
            mFragments.put(i, LimitedSpikeFragment.newInstance(spikeGoodsList, integers, spikeGoodsList[i].getId()));
        }
        for (int i = 0; i < mFragments.size(); i++) {
            int key = mFragments.keyAt(i);
            Log.i("PagerAdapter", "key=" + key + ", value=" + mFragments.get(key));
        }
        // setupWithViewPager creates one tab per adapter page. The loop below then labels each tab
        // from the session at the same index.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, this, spikeGoodsList);
        viewpager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // A running session gets an empty label here; its countdown timer writes the text
                // on each tick.
                tab.setText(initTitle(tab, i, spikeGoodsList));
            }
        }
        //对滑动页面的监听事件
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so mCurPos follows drags as
                // well as settled pages.
                mCurPos = position;
                Log.d("sort:", "onPageSelected: " + position);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private String initTitle(TabLayout.Tab tab, int item, SpikeGoods[] spikeGoodsList) {
        String tabName = "";
        //获取当前时间
        long currentTime = Long.parseLong(DateUtil.getCurrentTimesTamp().substring(0, 10));
        // Both ends use strict comparisons. With start 1000 and end 2000, now 1500 is running, 900
        // is upcoming and 2500 is over. Now exactly 1000 or 2000 matches no branch, so the label
        // stays empty.
        if (spikeGoodsList[item].getEnd_time() > currentTime && currentTime > spikeGoodsList[item].getStart_time()) {                    //正在进行
            startTabCountDown(tab, spikeGoodsList[item]);
        } else if (currentTime < spikeGoodsList[item].getStart_time()) {                 //即将开始
            tabName = "即将开始\n" + DateUtil.LinuxStampTimeToDate(spikeGoodsList[item].getStart_time() + "", "yyyy-MM-dd HH:mm");
        } else if (currentTime > spikeGoodsList[item].getEnd_time()) {                  //已结束
            tabName = "已结束" + "\n" + DateUtil.LinuxStampTimeToDate(spikeGoodsList[item].getEnd_time() + "", "yyyy-MM-dd HH:mm");
        }
        return tabName;
    }

    private void startTabCountDown(final TabLayout.Tab tab, SpikeGoods goodsBean) {
        // Every timer is kept in mTimers, which onRefresh and onDestroy cancel.
        long nowTimeLong = Long.parseLong(DateUtil.getCurrentTimesTamp().substring(0, 10));
        // Only running sessions reach here, so end_time is ahead of now and time is at least one
        // second. For example, end 2000 and now 1940 give a 60 s countdown of 60000 ms that ticks
        // every 1000 ms.
        long time = goodsBean.getEnd_time()-nowTimeLong;
        mTimers.add(new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // l is the remaining time in milliseconds; dividing by 1000 floors it, so 59999 ms
                // shows as 59 s.
                tab.setText("正在进行" + "\n" + "距结束" + DateUtil.secondToTime(l / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the tab switches to an ended label without a
                // reload.
                tab.setText("活动" + "\n" + "已结束");
            }
        }.start());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every countdown so that none keeps rewriting tabs after the activity is gone.
        cancelTimers();
    }

    private void cancelTimers() {
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        // Clearing the list after cancelling keeps a later refresh from cancelling the same timers
        // again and stops the list from growing across reloads.
        mTimers.clear();
    }
}

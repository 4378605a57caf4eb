/*
 * Shows a heat ranking as a row of custom tabs over a pager, with one page per property returned
 * by the hot-info request. initView sets up the toolbar and starts the request through
 * HotZonePreImpl. The presenter answers through the HotZoneView callbacks: success swaps the empty
 * layout for the main one and builds the pages, and the no-argument failure does the reverse.
 * titleList, goodsList and fragmentList are shared between the page builder and the pager adapter
 * it creates, which reads them on demand. testNotch inspects the display cutout on API 28 and
 * later.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.activity.home.fragment.HotZoneFragment;
import com.meltavex.evmenia.activity.home.presenter.HotZonePre;
import com.meltavex.evmenia.activity.home.presenter.HotZonePreImpl;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HotZoneActivity extends BaseActivity implements HotZoneView{
    /**
     * Replaced by the response in loadHotZoneDataSuccess. Entry i supplies both tab i's title and
     * page i's child properties.
     */
    private List<HotInfo.PropertysBean> titleList = new ArrayList<>();
    /**
     * Filled by initFragmentIndex with one page per property; the adapter returns these pages by
     * position.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private List<HotInfo.GoodsListBean> goodsList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout rl_main, rl_empty;
    private HotZonePre hotZonePre;
    private TextView tv_title;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_zone);
        try {
            // Any exception from tinting the status bar is printed, and the screen goes on loading
            // with the default bar.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void testNotch() {
        View decorView = getWindow().getDecorView();
        // Posted to the decor view so the insets are read after the view is attached; before that,
        // getRootWindowInsets can return null.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // DisplayCutout 表示屏幕被刘海遮挡的区域
                    LogUtil.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtil.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtil.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtil.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // A missing or empty list of bounding rects means there is no notch, so the
                    // window layout is left as it is.
                    if (rects == null || rects.size() == 0) {
                        //不是刘海屏
                        LogUtil.e("TAG", "不是刘海屏");
                    } else {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        //窗口不延伸到刘海区域
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                        getWindow().setAttributes(lp);
                        LogUtil.e("TAG", "刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            LogUtil.e("TAG", "刘海屏区域：" + rect);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar to host the navigation icon. Its default title is
        // suppressed so that tv_title shows the custom heading.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("热度排行榜");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        hotZonePre=new HotZonePreImpl(this);
        // Requests the ranking with three null arguments and 1. The reply arrives in
        // loadHotZoneDataSuccess or in one of the loadHotDataFailured callbacks.
        hotZonePre.loadHotInfoforType(null, null, null, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void loadHotZoneDataSuccess(HotInfo data) {
        rl_empty.setVisibility(View.GONE);
        rl_main.setVisibility(View.VISIBLE);
        // Both lists are replaced before initFragmentIndex reads them. goodsList is passed
        // unchanged to every page.
        titleList = data.getPropertys();
        goodsList = data.getGoods_list();
        initFragmentIndex(null);
    }

    private void initFragmentIndex(StoreBaseInfo info) {
        List<String> tabList = new ArrayList<>();
        int size = titleList.size();
        Fragment fragment;
        // Each property yields its tab label and a page built from its index, its child list and
        // the full goods list. For example, three properties give three tabs and fragments 0 to 2.
        for (int i = 0; i < size; i++) {
            tabList.add(titleList.get(i).getName());

            fragment = HotZoneFragment.newInstance(i, titleList.get(i).getChild(), goodsList);
            fragmentList.add(fragment);

        }

        // getItem, getCount and getPageTitle read fragmentList and titleList directly, so pages
        // and titles stay aligned by index.
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position).getName();
            }
        };
        viewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set after it; any set before would be discarded.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_hot);
            // Tab 0 starts out selected, but the listener is added only afterwards and does not
            // fire for it. Its highlight and arrow are therefore set by hand here.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.rl_item_hot).setSelected(true);
                tab.getCustomView().findViewById(R.id.iv_jt).setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv.setText(tabList.get(i));
        }
        // Selecting a tab marks its text and background as selected and shows its arrow.
        // Unselecting reverts the old tab and hides its arrow as INVISIBLE, which keeps its layout
        // space.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.rl_item_hot).setSelected(true);
                tab.getCustomView().findViewById(R.id.iv_jt).setVisibility(View.VISIBLE);
                // Keeps the pager in step with a tapped tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                tab.getCustomView().findViewById(R.id.rl_item_hot).setSelected(false);
                tab.getCustomView().findViewById(R.id.iv_jt).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void loadHotDataFailured(String data) {

    }

    @Override
    public void loadHotDataFailured() {
        // Shows the empty layout in place of the tabs and the pager.
        rl_empty.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.GONE);
    }
}

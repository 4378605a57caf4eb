/*
 * Low-price zone screen. On creation it binds views, sets up the toolbar and asks the presenter
 * for the zone list. A null or empty result swaps the content for the empty page. Otherwise each
 * entry's title becomes a tab, the first entry's picture fills the poster, and one
 * PriceZoneFragment per title is paged by a ViewPager linked to the TabLayout. A selection
 * listener switches the tab text colors, and the first tab is colored by hand.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.activity.home.entity.LowPriceEtity;
import com.meltavex.evmenia.activity.home.fragment.PriceZoneFragment;
import com.meltavex.evmenia.activity.home.presenter.PriceZonePre;
import com.meltavex.evmenia.activity.home.presenter.PriceZonePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 低价专区
 */

public class PriceZoneActivity extends BaseActivity implements PriceZoneView {
    private ViewPager viewpager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ImageView iv_poster;
    /**
     * Tab titles in server order; index i here is also the tab index and the index of its fragment
     * in fragmentList, so the two lists must grow together.
     */
    private List<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private TextView tv_title;
    private List<List<List<HotInfo.GoodsListBean>>> goodsList = new ArrayList<>();

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private PriceZonePre priceZonePreImpl;
    /**
     * Scale factor handed with currentPhoneWidth to GraphicUtil.setupImageScale when sizing the
     * poster.
     */
    private float scal;
    private int currentPhoneWidth;
    private String url;
    /**
     * The ImageView returned by GraphicUtil.setupImageScale; Glide loads into this one rather than
     * directly into iv_poster.
     */
    private ImageView real_iv_poster;
    private CoordinatorLayout coordinator;
    //空页面
    private RelativeLayout rl_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_zone);
        //状态栏
        try {
            // Wrapped so that a failure to tint the status bar is only printed and does not stop
            // initView and initListner from running.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initListner();
    }


    private void initView() {
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        currentPhoneWidth = GraphicUtil.getScreenWH(this, 0);//当前屏幕
        scal = 2.67f;//比例

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        int currentapiVersion = Build.VERSION.SDK_INT;
        toolbar.setTitle(null);
        // setSupportActionBar must come before getSupportActionBar, which otherwise has no bar to
        // return for the next two calls.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("9.9起专区");
        //广告
        iv_poster = (ImageView) findViewById(R.id.iv_poster);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewPager);

        priceZonePreImpl = new PriceZonePreImpl(this);
        // Loading starts only after every view above is bound, because the success callback goes
        // straight to coordinator, rl_empty, iv_poster, tabLayout and viewpager.
        priceZonePreImpl.loadPriceZoneList();
    }

    private void initFragmentIndex(List<LowPriceEtity> lowPriceEtity) {

        // Runs over titleList, so setUpPriceZoneDataSuccess must fill it first; each fragment gets
        // its index, its title and the whole entry list.
        for (int i = 0; i < titleList.size(); i++) {
            Fragment fragment = PriceZoneFragment.newInstance(i, titleList.get(i), lowPriceEtity);
            fragmentList.add(fragment);
        }

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return titleList.get(position);
            }
        };

        viewpager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom tab
        // views below have to be applied after this call.
        tabLayout.setupWithViewPager(viewpager);

        // The first tab is colored here by hand because the selection listener is added later and
        // never sees the initial selection.
        for (int i = 0; i < fragmentPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_price);
            if (i == 0) {//第一个字体颜色
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv.setTextColor(getResources().getColor(R.color.color_ff5500));
            }
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            String tab_text = titleList.get(i);
            tv.setText(tab_text);
        }

        // The selected tab's text turns color_ff5500 and the pager moves to it; the tab losing
        // selection goes to black_595959. Reselecting does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv.setTextColor(getResources().getColor(R.color.color_ff5500));
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv.setTextColor(getResources().getColor(R.color.black_595959));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the default exit animation is replaced by the in_from_left and
        // out_to_right pair.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    /**
     * 设置下划线的左右间距
     *
     * @param tabs
     */
    public void reflex(final TabLayout tabs) {
        // Posted so it runs after the TabLayout has been laid out. It takes child 0 of the
        // TabLayout as the strip holding the tab views and reads each tab view's private mTextView
        // field by reflection. A missing field or denied access is only printed.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabs.getChildAt(0);

                    //下划线和字大小相同
                    int dp10 = GraphicUtil.dp2px(tabs.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // Before layout the text view's width is 0; measure(0, 0) passes
                        // UNSPECIFIED specs so the view reports its natural text width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里不能使用Padding因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: text 48px wide gives a tab 48px wide with 10dp margins on each
                        // side, so the indicator spans exactly the text.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initListner() {


    }

    @Override
    public void setUpPriceZoneDataSuccess(List<LowPriceEtity> lowPriceEtities) {
        // A null or empty list hides all the coordinator content and shows the empty page; no tabs
        // or poster are set up in that case.
        if (lowPriceEtities == null || lowPriceEtities.size() < 1) {
            coordinator.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            coordinator.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
            for (int i = 0; i < lowPriceEtities.size(); i++) {
                // The poster always comes from the first entry, whatever i is; the loop collects
                // one title per entry, in order.
                this.url = lowPriceEtities.get(0).getPicture();
                titleList.add(lowPriceEtities.get(i).getTitle());
            }
            LogUtil.v("低价"+ url);
            // The poster is resized from the screen width and scal before loading; Glide shows
            // icon_default while loading and when the load fails.
            real_iv_poster = GraphicUtil.setupImageScale(scal, currentPhoneWidth, iv_poster);
            Glide.with(this)
                    .load(url)
                    .placeholder(R.mipmap.icon_default)
                    .error(R.mipmap.icon_default)
                    .into(real_iv_poster);
            // Must follow the title loop, since initFragmentIndex builds one fragment per
            // collected title.
            initFragmentIndex(lowPriceEtities);
        }
    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    public void loadError(boolean retryShow) {
    }

}

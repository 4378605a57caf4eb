/*
 * Shows the coupon center as swipeable tabs: an added 全部 tab followed by one tab per style
 * returned by the presenter, each tab backed by a CouponCenterFragment. A drop-down from
 * SpinnerPopWindow lists the same styles and stays in step with the selected tab. The first
 * successful load builds the tabs; after a fragment calls submit, the data is reloaded and, with
 * canUpdate set, the new list is sent to the fragments by local broadcast instead of rebuilding
 * the tabs. setUpCouponCenterNull hides the tabs and pages and shows an empty message.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.fragment.CouponCenterFragment;
import com.meltavex.evmenia.activity.home.presenter.CouponCenterPre;
import com.meltavex.evmenia.activity.home.presenter.CouponCenterPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.SpinnerPopWindow;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.entity.CouponCenterData;
import com.meltavex.evmenia.utils.SPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponCenterActivity extends BaseActivity implements CouponCenterView,
        View.OnClickListener, CouponCenterFragment.Submit {

    private CouponCenterPre couponCenterPre;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mLl_arrow;
    private SpinnerPopWindow<CouponCenterData.StyleListBean> mSpinerPopWindow;
    private LinearLayout mLl_tab;
    private TextView mTv_title;
    private String hash;
    private TextView tv_empty;
    /**
     * True only between submit and the next success callback; it selects the broadcast path in
     * setUpCouponCenterDataSuccess, and sendUpdateBroadcast sets it back to false.
     */
    private boolean canUpdate;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Coupon list from the latest load; it is handed to each fragment when tabs are built and sent
     * in the broadcast on later loads.
     */
    private List<CouponCenterData.ListBean> titleList = new ArrayList<>();
    /**
     * Styles that become tabs and drop-down rows, in the same order, with the 全部 entry at index 0.
     */
    private List<CouponCenterData.StyleListBean> tipList;
    /**
     * One fragment per entry in tipList, added only once in initFragmetnIndex.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String titleString = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        // A failure to color the status bar is printed and ignored, so the screen still opens.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        bindViews();
        initData();
    }

    private void initData() {
        // The stored hash defaults to an empty string when none is saved and is passed as it is to
        // the presenter.
        hash = SPHelper.readString(this, "hash", "");
        if (couponCenterPre == null) {
            couponCenterPre = new CouponCenterPreImpl(this);
        }
        // Runs on create and again on each submit; the presenter reports back through
        // setUpCouponCenterDataSuccess or setUpCouponCenterNull.
        couponCenterPre.loadCouponCenterList(hash);
    }

    private void bindViews() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mLl_tab = (LinearLayout) findViewById(R.id.ll_tab);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mLl_arrow = (LinearLayout) findViewById(R.id.ll_arrow);
        mLl_arrow.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mToolbar.setTitle(null);
        // The toolbar acts as the action bar with its own title hidden; the screen title is shown
        // in tv_title instead, and the navigation icon goes back.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("领券中心");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    /**
     * Plays the slide-back animation after the normal back handling, matching the forward
     * animation used when entering.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Each success shows the pager and tab bar again, undoing setUpCouponCenterNull, and replaces
     * titleList before choosing between the build and broadcast paths.
     */
    @Override
    public void setUpCouponCenterDataSuccess(CouponCenterData couponCenterData) {
        mViewPager.setVisibility(View.VISIBLE);
        mLl_tab.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        titleList = couponCenterData.getList();
        if (!canUpdate) {
            tipList = couponCenterData.getStyle_list();
            // Builds the 全部 entry with empty fields and puts it first. With 3 styles from the
            // server, tipList holds 4 entries, giving 4 tabs and 4 drop-down rows, with 全部 first.
            CouponCenterData.StyleListBean bean = new CouponCenterData.StyleListBean();
            bean.setImage("");
            bean.setName("全部");
            bean.setFamily_id("");
            bean.setParent_id("");
            bean.setProp_id("");
            bean.setProp_type("");
            // Inserts into the list returned by getStyle_list, so that list must allow adding.
            tipList.add(0, bean);
            mSpinerPopWindow = new SpinnerPopWindow<>(this, tipList, itemClickListener);
            mSpinerPopWindow.setOnDismissListener(dismissListener);
            // Builds the tabs only on this first path; later loads leave the existing fragments in
            // place and only update their data through the broadcast.
            initFragmetnIndex();
        } else {
            sendUpdateBroadcast(titleList);
        }
    }

    /**
     * Called back by a fragment; the reloaded result only takes the broadcast path if it arrives
     * after canUpdate is set below.
     */
    @Override
    public void submit() {
        initData();
        canUpdate = true;

    }

    /**
     * 刷新广播
     */
    public void sendUpdateBroadcast(List<CouponCenterData.ListBean> list) {
        // Sends the new list to receivers that listen for the couponUpdate action string; the cast
        // requires the list object to implement Serializable.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.putExtra("coupon_center", (Serializable) list);
        intent.setAction(getString(R.string.couponUpdate));
        localBroadcastManager.sendBroadcast(intent);
        // Reset here so a later load without a submit would build tabs instead of broadcasting
        // again.
        canUpdate = false;
    }

    /**
     * Hides the pager and tab bar and closes the drop-down if it exists; the message from the
     * presenter is shown, or 暂无数据 when it is null or empty.
     */
    @Override
    public void setUpCouponCenterNull(String message) {
        mViewPager.setVisibility(View.GONE);
        mLl_tab.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
        if (mSpinerPopWindow != null)
            mSpinerPopWindow.dismiss();
        if (!TextUtils.isEmpty(message)) {
            tv_empty.setText(message);
        } else {
            tv_empty.setText("暂无数据");
        }
    }


    @Override
    public void loadEmpty(boolean isRefresh) {

    }

    @Override
    public void loadError(boolean isError) {

    }

    @Override
    public void localUpdate(int response) {

    }


    /**
     * Creates one fragment per style, each given the same titleList and its own style entry, in
     * the same order as tipList.
     */
    private void initFragmetnIndex() {
        for (int i = 0; i < tipList.size(); i++) {
            Fragment fragment = CouponCenterFragment.newInstance(titleList, tipList.get(i));
            fragmentList.add(fragment);
        }
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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
                return tipList.get(position).getName();
            }
        };
        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so the pager keeps every fragment alive
        // instead of destroying pages far from the current one.
        mViewPager.setOffscreenPageLimit(tipList.size());
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < adapter.getCount(); i++) {

            TabLayout.Tab customTab = mTabLayout.getTabAt(i);

            // Each tab gets a custom view so its text color can be changed by the listener below;
            // that listener looks up tab_text in this layout.
            customTab.setCustomView(R.layout.tab_item_price);

            TextView tv = (TextView) customTab.getCustomView().findViewById(R.id.tab_text);

            tv.setText(tipList.get(i).getName());

            // Tab 0 is selected at start, and the listener added afterwards is not called for it,
            // so its highlight, titleString and drop-down check are set here.
            if (i == 0) {

                tv.setTextColor(getResources().getColor(R.color.color_ff5500));
                titleString = tv.getText().toString();
                mSpinerPopWindow.setChecked(titleString);

            }

        }

        // Keeps tab text colors, the current page and the drop-down check in step: the selected
        // tab turns orange and the previous one turns gray.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView ;

                tabTextView= (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextColor(getResources().getColor(R.color.color_ff5500));

                // Also moves the pager when a tab is tapped, and records the tab's text as the
                // checked drop-down entry.
                mViewPager.setCurrentItem(tab.getPosition());

                titleString = tabTextView.getText().toString();

                mSpinerPopWindow.setChecked(titleString);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView;

                tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextColor(getResources().getColor(R.color.black_595959));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * The arrow opens the drop-down under the tab bar at the tab bar's width. mSpinerPopWindow is
     * created in the first success callback, so the arrow relies on that having run.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_arrow:
                mSpinerPopWindow.setWidth(mLl_tab.getWidth());
                mSpinerPopWindow.showAsDropDown(mLl_tab);
            default:
                break;
        }
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }
    };


    /**
     * A drop-down choice closes the list, marks the chosen name as checked and moves to the tab
     * with the same text; the pager change then fires the tab listener, which recolors the tabs.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mSpinerPopWindow != null) {
                mSpinerPopWindow.dismiss();
                String title = ((CouponCenterData.StyleListBean) adapter.getData().get(position)).getName();
                mSpinerPopWindow.setChecked(title);
                changeTabTitle(title);
            }
        }

    };

    /**
     * Finds the tab by comparing its displayed text with the chosen name; if two tabs share a name
     * the loop keeps going, so the last match sets the page.
     */
    private void changeTabTitle(String title) {
        // Returns before the views are bound; a name that matches no tab leaves the current page
        // unchanged.
        if (mTabLayout == null || mViewPager == null)
            return;
        for (int i = 0, count = mTabLayout.getTabCount(); i < count; i++) {
            TextView tabTextView = (TextView) mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            if (title.equals(tabTextView.getText().toString())) {
                mViewPager.setCurrentItem(i);
            }
        }
    }
}

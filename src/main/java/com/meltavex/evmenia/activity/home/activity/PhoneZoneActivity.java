/*
 * Shows a product zone screen: a poster image, an auto-turning banner of up to three goods, and a
 * tabbed pager with one PhoneFragment per category, plus a dropdown of the same category names.
 * onCreate hands this activity to a PhoneZonePreImpl and asks it to load. The presenter answers
 * through setUpPhoneZoneDataSuccess or setUpPhoneZoneDataNull, which switch between the
 * coordinator content and the tv_empty message. On success the entity fills the lists, then the
 * dropdown is built, then the fragments and tabs. Tab taps, swipes and dropdown picks all move the
 * pager, and the selected name is marked in the dropdown.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.banner.CustomBanner;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.entity.PhoneBuyEntity;
import com.meltavex.evmenia.activity.home.fragment.PhoneFragment;
import com.meltavex.evmenia.activity.home.presenter.PhoneZonePre;
import com.meltavex.evmenia.activity.home.presenter.PhoneZonePreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.SpinnerPopWindow;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.entity.RecyclerBannerEntity;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PhoneZoneActivity extends BaseActivity implements View.OnClickListener, PhoneZoneView {

    /**
     * Created in initData with this activity as its view; its results come back through the
     * PhoneZoneView callbacks.
     */
    private PhoneZonePre phoneZonePre;
    private Toolbar toolbar;
    private SmartRefreshLayout smartRefresh;
    private CoordinatorLayout coordinator;
    private TextView tv_empty;
    private TextView tv_title;
    private LinearLayout ll_arrow;
    private String url;
    private ImageView iv_poster;
    private SpinnerPopWindow<String> mSpinerPopWindow;
    /**
     * Holds the value from GraphicUtil.getScreenWH(this, 0); it is passed with scal to
     * setupImageScale when the poster is shown.
     */
    private int currentPhoneWidth;
    private float scal;
    private ImageView real_iv_poster;
    private CustomBanner recyclerViewBanner;
    private RecyclerView recyclerView;
    private ArrayList<RecyclerBannerEntity> mList;
    private XBanner vp_banner;
    private TabLayout tabLayout;
    private LinearLayout ll_tab;
    private ViewPager viewpager;
    /**
     * Categories from the loaded entity. Entry i supplies the title of tab i and the arguments of
     * fragment i, so this list must stay parallel to fragmentList.
     */
    private List<PhoneBuyEntity.CatListBean> titleList = new ArrayList<>();
    private ArrayList<String> list;
    /**
     * Filled in initFragmetnIndex with one fragment per category, in titleList order; the pager
     * adapter serves pages from it by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Name of the currently selected tab, which is also the item marked as checked in the
     * dropdown.
     */
    private String titleString = "";
    /**
     * Kept from the last successful load and handed to every PhoneFragment as it is created.
     */
    private PhoneBuyEntity goodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_zone);

        try {
            // Status bar colouring is best effort: any exception is printed and the layout still
            // loads.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initData looks up only coordinator and tv_empty before starting the load. The result
        // callbacks also use views found in initView, so results must arrive after initView has
        // run.
        initData();
        initView();

    }


    private void initData() {
        tv_empty = findViewById(R.id.tv_empty);
        coordinator = findViewById(R.id.coordinator);
        phoneZonePre = new PhoneZonePreImpl(this);
        phoneZonePre.loadPhoneZoneList();

    }


    @TargetApi(Build.VERSION_CODES.P)
    private void testNotch() {
        final View decorView = getWindow().getDecorView();


        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    LogUtil.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtil.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtil.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtil.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                    //getBoundingRects()会返回切割区域的Rect，该方法返回为List<Rect>
                    //  1、List集合的size为0时：说明这是一个标准屏幕，非异形屏
                    //  2、List集合的size为1时：说明只存在一个异形区域
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects == null || rects.size() == 0) {
                        LogUtil.e("TAG", "不是刘海屏");

                    } else {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // 设置不延伸到刘海区域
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
        currentPhoneWidth = GraphicUtil.getScreenWH(this, 0);
        // Fixed value passed with currentPhoneWidth to GraphicUtil.setupImageScale in
        // setUpPhoneZoneDataSuccess.
        scal = 2.67f;
        toolbar = findViewById(R.id.toolbar);
        // Clearing the toolbar title and hiding the action bar's own title leaves tv_title as the
        // only visible heading.
        toolbar.setTitle(null);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.icon_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("掌上专享");
        iv_poster = findViewById(R.id.iv_poster);

        // Routes the toolbar back icon through onBackPressed, so it gets the same slide-out
        // animation as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerViewBanner = findViewById(R.id.recyclerViewBanner);
        mList = new ArrayList<>();

        tabLayout = findViewById(R.id.tabLayout);
        ll_arrow = findViewById(R.id.ll_arrow);
        ll_arrow.setOnClickListener(this);

        viewpager = findViewById(R.id.viewPager);
        ll_tab = findViewById(R.id.ll_tab);

        list = new ArrayList<>();
    }

    private void initFragmetnIndex() {

        // Builds each fragment from the category's cat_id and cat_name and the whole entity,
        // appending them in titleList order.
        for (int i = 0; i < titleList.size(); i++) {

            Fragment fragment = PhoneFragment.newInstance(titleList.get(i).getCat_id(), titleList.get(i).getCat_name(), goodsInfo);
            fragmentList.add(fragment);
        }

        // Pages and page titles come straight from fragmentList and titleList by position, so both
        // lists must hold the same number of entries.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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

                return titleList.get(position).getCat_name();
            }
        };

        viewpager.setAdapter(adapter);
        //tab为我们实现好的tablayout
        tabLayout.setupWithViewPager(viewpager);
        //此处注意，一定要viewpager后，进行如下操作，不然会报错
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            tab.setCustomView(R.layout.tab_item_price);//设置自定义样式
            TextView et = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            et.setText(titleList.get(i).getCat_name());//设置tab的title
            // Tab 0 is already selected before the listener below is attached, so onTabSelected
            // never fires for it. It is therefore highlighted and checked in the dropdown by hand.
            if (i == 0) {
                et.setTextColor(getResources().getColor(R.color.color_ff5500));
                titleString = et.getText().toString();
                mSpinerPopWindow.setChecked(titleString);//设置默认选中tab1
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swipes also land here, because setupWithViewPager links page changes to tab
                // selection. In that case setCurrentItem targets the page already shown.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.color_ff5500));
                viewpager.setCurrentItem(tab.getPosition());
                titleString = textView.getText().toString();
                mSpinerPopWindow.setChecked(titleString);
            }


            //未选中tab
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets the previous tab to the normal text colour, so only one tab shows the
                // highlight.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.black_595959));

            }

            //重复选中tab
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Finds tabs by their displayed text and moves the pager there; the page change selects the
     * tab, which recolours it and rechecks the dropdown. The loop has no break, so with tab names
     * A, B, A the string A ends at index 2. A name that matches no tab leaves the page unchanged.
     */
    private void changeTabTitle(String s) {

        // Returns early when called before initView has assigned the tab and pager views.
        if (tabLayout == null || viewpager == null) {
            return;
        }

        int tabCount = tabLayout.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            if (s.equals(((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString())) {
                viewpager.setCurrentItem(i);
            }
        }
    }


    private void initListner() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so the finishing activity slides out to the right rather than using
        // the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }

    private List<String> tipList = new ArrayList<>();

    //通过反射修改 TabLayout的一些属性
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = GraphicUtil.dp2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_arrow:
                // The dropdown is made as wide as the tab row and opened directly beneath it.
                mSpinerPopWindow.setWidth(ll_tab.getWidth());
                mSpinerPopWindow.showAsDropDown(ll_tab);
                break;
        }
    }

    @Override
    public void setUpPhoneZoneDataSuccess(PhoneBuyEntity goodsInfo) {
        // A null entity is treated as bad data: the content is hidden and a fixed message is shown
        // in tv_empty.
        if (goodsInfo != null) {
            url = goodsInfo.getPicture();
            // Glide loads the poster into the ImageView returned by setupImageScale, which
            // receives scal, currentPhoneWidth and iv_poster.
            real_iv_poster = GraphicUtil.setupImageScale(scal, currentPhoneWidth, iv_poster);

            // The default icon shows both while the poster loads and if its URL fails.
            Glide.with(this).load(url).placeholder(R.mipmap.icon_default).error(R.mipmap.icon_default).into(real_iv_poster);
            coordinator.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            this.goodsInfo = goodsInfo;
            titleList = goodsInfo.getCat_list();


            // Collects the category names in tab order, so dropdown entry i and tab i carry the
            // same name.
            for (int i = 0; i < titleList.size(); i++) {
                tipList.add(titleList.get(i).getCat_name());
            }

            // Only the first three goods go to the banner. With five goods, indices 0, 1 and 2 are
            // added and 3 and 4 are skipped.
            for (int i = 0; i < goodsInfo.getList().size(); i++) {
                if (i < 3) {
                    brandList.add(goodsInfo.getList().get(i));
                }

            }

            setupPhoneBrandList(brandList);

            // The dropdown must exist before initFragmetnIndex runs, because that method marks the
            // first tab's name as checked in it.
            mSpinerPopWindow = new SpinnerPopWindow<String>(this, tipList, itemClickListener);
            mSpinerPopWindow.setOnDismissListener(dismissListener);

            initFragmetnIndex();

        } else {
            coordinator.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("数据错乱");
        }
    }

    /**
     * Banner goods, taken from the first three entries of the loaded list.
     */
    private List<PhoneBuyEntity.ListBean> brandList = new ArrayList<>();

    private void setupPhoneBrandList(List<PhoneBuyEntity.ListBean> list) {

        recyclerViewBanner.setPages(
                new CustomBanner.ViewCreator<PhoneBuyEntity.ListBean>() {
                    @Override
                    public View createView(Context context, int position) {
                        // Inflates a fresh item view without a parent for each page; updateUI then
                        // fills it from that page's bean.
                        return LayoutInflater.from(PhoneZoneActivity.this).inflate(R.layout.item_recycler_brand_goods, null);
                    }

                    @Override
                    public void updateUI(Context context, View view, int position, PhoneBuyEntity.ListBean bean) {
                        ImageView im_content = view.findViewById(R.id.im_content);
                        TextView tv_brand_name = view.findViewById(R.id.tv_brand_name);
                        TextView tv_price = view.findViewById(R.id.tv_price);
                        LinearLayout ll_item = view.findViewById(R.id.ll_item);
                        TextView tv_cheap_price = view.findViewById(R.id.tv_cheap_price);

                        // DiskCacheStrategy.ALL keeps the images on disk, so turning back to a
                        // page need not download them again.
                        Glide.with(PhoneZoneActivity.this)
                                .load(bean.getOriginal_img())
                                .placeholder(R.mipmap.icon_default)
                                .error(R.mipmap.icon_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(im_content);

                        // Without a brand name the goods name stands alone; otherwise brand X and
                        // goods Y read as 【X】Y.
                        if (bean.getBrand_name().isEmpty()) {
                            tv_brand_name.setText(bean.getGoods_name());

                        } else {
                            tv_brand_name.setText("【" + bean.getBrand_name() + "】" + bean.getGoods_name());

                        }
                        // Concatenating with an empty string turns the price into text, whatever
                        // its type.
                        tv_price.setText(bean.getGoods_price() + "");

                        tv_cheap_price.setText("比PC端省￥" + bean.getCheap_price());
                    }
                }, list);

        recyclerViewBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<PhoneBuyEntity.ListBean>() {
            @Override
            public void onPageClick(int position, PhoneBuyEntity.ListBean bean) {
                Intent intent = new Intent(PhoneZoneActivity.this, GoodsIntroduceActivity.class);
                // The goods id is sent as an Integer extra under good_id for
                // GoodsIntroduceActivity.
                intent.putExtra("good_id", Integer.valueOf(bean.getGoods_id()));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });

        // Pages turn automatically every 3600 ms, and each slide is animated over 500 ms.
        recyclerViewBanner.startTurning(3600);
        recyclerViewBanner.setScrollDuration(500);
    }

    @Override
    public void setUpPhoneZoneDataNull(String desc) {
        // Shows the presenter's message in place of the content.
        coordinator.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
        tv_empty.setText(desc);
    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    public void loadError(boolean isError) {

    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        public void onDismiss() {

        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mSpinerPopWindow != null) {
                mSpinerPopWindow.dismiss();
                // The picked item is read as a String from the adapter's data. It is then marked
                // as checked and used to move the pager to the tab with that name.
                String moneyStr = (String) adapter.getData().get(position);
                mSpinerPopWindow.setChecked(moneyStr);
                changeTabTitle(moneyStr);
            }

        }
    };
}

/*
 * Shows one store's page. onCreate checks the store id and asks StorePreImpl for the store's base
 * info, and the presenter answers through the StoreMainView callbacks. loadStoreDataSuccess sets
 * the title and follow state, builds the tabs (one home tab, one all-goods tab and one tab per nav
 * entry) and binds them to the pager and tab bar. The follow button works only after that info has
 * arrived and a user is logged in, and updateFavorite keeps the stored info and the button text in
 * step.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.activity.store.fragment.StoreAllShopFragment;
import com.meltavex.evmenia.activity.store.fragment.StoreHomePageFragment;
import com.meltavex.evmenia.activity.store.fragment.StoreNewShopFragment;
import com.meltavex.evmenia.activity.store.presenter.StorePre;
import com.meltavex.evmenia.activity.store.presenter.StorePreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.StoreFirstInfo;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's page (extra "Store_id", String): its name and follow button over tabs for the
 * decorated home page, all goods by category and the store's own page tabs.
 */
public class StoreMainActivity extends BaseActivity implements View.OnClickListener, StoreMainView {
    private ImageView im_back;
    private TextView tv_title;
    private TextView tv_favorite;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StorePre storePre;
    /**
     * Null until loadStoreDataSuccess runs, and until then the follow button does nothing.
     */
    private StoreBaseInfo storeBaseInfo;
    private String storeId;
    /**
     * Fragments and titles share each index, so titles.get(i) names fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_main);
        storeId = getIntent().getStringExtra("Store_id");
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_favorite = (TextView) findViewById(R.id.tv_favorite);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        im_back.setOnClickListener(this);
        tv_favorite.setOnClickListener(this);
        // The presenter is created before the id check, so it exists even when loading is skipped.
        storePre = new StorePreImpl(this);
        if (TextUtils.isEmpty(storeId)) {
            showTips("店铺信息有误", Toast.LENGTH_SHORT);
            return;
        }
        showDialog("正在加载数据...");
        // The id must be a decimal integer string, because parseInt throws NumberFormatException
        // for anything else.
        storePre.loadStoreBaseInfo(Integer.parseInt(storeId), SPHelper.readString(this, "hash", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_favorite:
                // checkLogin with true opens the login screen when nobody is logged in, and then
                // no toggle is sent.
                if (storeBaseInfo != null && MyApplication.instance.checkLogin(this, true)) {
                    storePre.upDateStoreFavorite(storeBaseInfo, SPHelper.readString(this, "hash", ""), storeId);
                }
                break;
        }
    }

    @Override
    public void loadStoreDataSuccess(StoreBaseInfo storeBaseInfo) {
        this.storeBaseInfo = storeBaseInfo;
        tv_title.setText(storeBaseInfo.getStore_name());
        updateFavorite("1".equals(storeBaseInfo.getHas_collect()));
        // Clearing first means a repeated success replaces the tabs instead of adding to them.
        fragments.clear();
        titles.clear();
        // The home tab's decoration is looked up by the store id.
        fragments.add(StoreHomePageFragment.newInstance(storeId));
        titles.add("首页");
        fragments.add(StoreAllShopFragment.newInstance(storeId, storeBaseInfo.getCat(), storeId));
        titles.add("全部商品");
        if (storeBaseInfo.getNav() != null) {
            for (StoreBaseInfo.NavBean nav : storeBaseInfo.getNav()) {
                // Example: three nav entries give five tabs, with home and all goods first and
                // then the nav tabs in their given order.
                fragments.add(StoreNewShopFragment.newInstance(nav.getLink(), nav.getType(), storeId));
                titles.add(nav.getName());
            }
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeping as many off-screen pages as there are tabs keeps every tab's fragment alive
        // while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadStoreDataFailured() {
        showTips("店铺信息加载失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void loadStoreFirstInfo(StoreFirstInfo storeFirstInfoObject) {
        // The home tab loads and shows its own decoration.
    }

    @Override
    public void loadStoreAllGoods() {
        // Index 1 is the all-goods tab, and the check skips the jump when the tabs do not exist
        // yet.
        if (fragments.size() > 1) viewPager.setCurrentItem(1);
    }

    @Override
    public void updateFavorite(boolean isFavorite) {
        // Writing the state back into storeBaseInfo means the next tap hands the presenter the
        // current follow state.
        if (storeBaseInfo != null) storeBaseInfo.setHas_collect(isFavorite ? "1" : "0");
        tv_favorite.setText(isFavorite ? "已关注" : "关注");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

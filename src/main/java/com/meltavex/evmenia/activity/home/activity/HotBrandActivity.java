/*
 * Shows a grid of popular brands that the user can pull down to reload or pull up to extend, and
 * opens a goods search for a tapped brand. onCreate builds the views and the presenter in initView
 * before initListner attaches the refresh handlers, because those handlers use smartRefresh and
 * hotBrandPre, which initView assigns. Each request sets the mode through loadDataModel and then
 * calls loadHotBrandList. The presenter reports back through the HotBrandView callbacks, which
 * feed the adapter.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.HotBrandAdapter;
import com.meltavex.evmenia.activity.home.presenter.HotBrandPre;
import com.meltavex.evmenia.activity.home.presenter.HotBrandPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HotBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HotBrandView {

    private ImageView im_back;
    private TextView tv_title;
    private GridView gv_hot_brand;
    private HotBrandAdapter hotBrandAdapter;
    private SmartRefreshLayout smartRefresh;
    private HotBrandPre hotBrandPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_brand);
        initView();
        initListner();
    }

    /**
     * Both handlers send the same two-step request and differ only in the flag passed to
     * loadDataModel: true for a pull-down refresh, false for a load-more.
     */
    private void initListner() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                hotBrandPre.loadDataModel(true);
                hotBrandPre.loadHotBrandList();
                // Closes the header after a fixed 2000 ms delay, whether or not the request has
                // answered by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                hotBrandPre.loadDataModel(false);
                hotBrandPre.loadHotBrandList();
                refreshLayout.finishLoadmore(2000);

            }
        });
    }

    private void initView() {
        im_back = ((ImageView) findViewById(R.id.im_back));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        gv_hot_brand = ((GridView) findViewById(R.id.gv_hot_brand));
        tv_title.setText("热门品牌");

        im_back.setOnClickListener(this);
        gv_hot_brand.setOnItemClickListener(this);
        smartRefresh = findViewById(R.id.smartRefresh);
        //添加适配器
        hotBrandAdapter = new HotBrandAdapter(this, new ArrayList<BrandInfo>());
        gv_hot_brand.setAdapter(hotBrandAdapter);
        // The adapter is created before the presenter, so it already exists when a success
        // callback hands it data. The first request uses the same true flag as a pull-down
        // refresh.
        hotBrandPre = new HotBrandPreImpl(this);
        hotBrandPre.loadDataModel(true);
        hotBrandPre.loadHotBrandList();
    }


    @Override
    public void loadHotBrandListSucceed(List<BrandInfo> brandInfos) {
        // Every result reaches the grid through this one call, whether it comes from the first
        // load, a refresh or a load-more.
        hotBrandAdapter.updataList(brandInfos);
    }

    @Override
    public void loadHotBrandListFaild() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the tap when CommonUtils reports a fast double click, so a double tap does not
        // start two search screens.
        if (CommonUtils.isFastDoubleClick()) {return;}
        try {
            // The brand is read by position from the grid's own adapter. A failure in the lookup,
            // the cast or the launch is only printed, and the user stays on this screen.
            ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
            BrandInfo brand = (BrandInfo) listAdapter.getItem(position);
            Intent intent = new Intent(HotBrandActivity.this, SearchGoodsResultActivity.class);
            // The search screen receives insert_type 2 together with the tapped brand's brand_id.
            intent.putExtra("insert_type", 2);
            intent.putExtra("brand_id", brand.getBrand_id());
            startActivity(intent);
            // Slides the new screen in from the right; onBackPressed plays the mirrored slide on
            // return.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the left-to-right slide applies to this activity's
        // exit, both for the system back key and for im_back.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

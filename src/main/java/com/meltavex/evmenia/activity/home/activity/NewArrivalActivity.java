/*
 * Shows new-arrival goods in a grid with pull-to-refresh and load-more, and opens a goods detail
 * page when an item is tapped. The activity acts as the NewArrivalView for NewArrivalPreImpl: it
 * sets a loading mode with loadDataModel, calls loadNewArrivalList, and receives goods back
 * through loadNewArrivalListSucceed. initView must create the adapter before the first load and
 * set smartRefresh before initListner attaches listeners.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.GoodsAdapter;
import com.meltavex.evmenia.activity.home.presenter.NewArrivalPre;
import com.meltavex.evmenia.activity.home.presenter.NewArrivalPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewArrivalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NewArrivalView {

    private NewArrivalPre newArrivalPre;
    private GridView gv_new_arrival;
    private GoodsAdapter goodsAdapter;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_arrival);
        initView();
        initListner();
    }

    private void initView() {
        ImageView im_back = findViewById(R.id.im_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("新品上市");
        im_back.setOnClickListener(this);
        gv_new_arrival = findViewById(R.id.gv_new_arrival);
        gv_new_arrival.setOnItemClickListener(this);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Starts with an empty list; loadNewArrivalListSucceed later passes fetched goods in
        // through updataGoodsList.
        goodsAdapter = new GoodsAdapter(new ArrayList<GoodsInfo>(), this);
        gv_new_arrival.setAdapter(goodsAdapter);

        newArrivalPre = new NewArrivalPreImpl(this);

        // Passes true for the first load and for pull-to-refresh, and false for load-more, always
        // before calling loadNewArrivalList.
        newArrivalPre.loadDataModel(true);
        newArrivalPre.loadNewArrivalList();
    }

    private void initListner() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                newArrivalPre.loadDataModel(true);
                newArrivalPre.loadNewArrivalList();
                // The refresh indicator closes after a 2000 ms delay whether or not the request
                // has finished.
                refreshlayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                newArrivalPre.loadDataModel(false);
                newArrivalPre.loadNewArrivalList();
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    public void loadNewArrivalListSucceed(List<GoodsInfo> list) {
        goodsAdapter.updataGoodsList(list);
    }

    @Override
    public void loadNewArrivaListFaild() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeated taps are ignored, so one quick double tap cannot open the detail page
        // twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        GoodsInfo item = (GoodsInfo) parent.getAdapter().getItem(position);

        Intent in = new Intent(NewArrivalActivity.this, GoodsIntroduceActivity.class);
        // The detail screen receives the goods id under the "good_id" extra.
        in.putExtra("good_id", item.getGoods_id());
        startActivity(in);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            //返回键
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

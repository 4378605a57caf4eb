/*
 * Shows the must-buy product screen: a toolbar, a poster header and a vertical RecyclerView fed by
 * WillBuyGoodsAdapter. onCreate sets the layout and status bar color, then initView wires the
 * views and the adapter. Last, initView creates the WillBuyPreImpl presenter with this activity as
 * its view and asks it to load. Results come back through the WillBuyView callbacks, where
 * setUpWillBuyDataSuccess switches between the list and the empty layout and loads the poster.
 * Tapping a row opens GoodsIntroduceActivity for that row's goods id.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.WillBuyGoodsAdapter;
import com.meltavex.evmenia.activity.home.entity.MustBuyList;
import com.meltavex.evmenia.activity.home.presenter.WillBuyPre;
import com.meltavex.evmenia.activity.home.presenter.WillBuyPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WillBuyActivity extends BaseActivity implements WillBuyView {

    private Toolbar toolbar;
    private TextView tv_title;
    private RelativeLayout rl_empty;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private WillBuyGoodsAdapter willBuyGoodsAdapter;
    private ImageView iv_poster;
    private int currentPhoneWidth;
    /**
     * Width-to-height ratio for the poster, set to 2.67 in initView and passed with
     * currentPhoneWidth to GraphicUtil.setupImageScale.
     */
    private float scal;
    /**
     * ImageView returned by setupImageScale for iv_poster; Glide loads the poster into this
     * reference.
     */
    private ImageView real_iv_poster;
    private WillBuyPre willBuyPre;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_will_buy);
        // Status bar coloring is wrapped so that any exception is only printed and initView still
        // runs.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        // Read once here and reused on each successful load to size the poster.
        currentPhoneWidth = GraphicUtil.getScreenWH(this, 0);
        scal = 2.67f;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar's title and home icon are turned off so only the custom tv_title text and
        // the back arrow show.
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("必买单品");
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be handed to the adapter as a header; iv_poster keeps
        // a reference to it for later image loading.
        View inflate = inflater.inflate(R.layout.iv_zone_top, null);
        iv_poster = (ImageView) inflate.findViewById(R.id.iv_poster);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts with no data; rows arrive later through setNewData in setUpWillBuyDataSuccess.
        willBuyGoodsAdapter = new WillBuyGoodsAdapter(0, null);
        willBuyGoodsAdapter.openLoadAnimation();
        willBuyGoodsAdapter.addHeaderView(inflate);
        willBuyGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row back from the adapter's data list and forwards its goods id
                // under the "good_id" extra.
                MustBuyList.ListBean listBean = (MustBuyList.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(WillBuyActivity.this, GoodsIntroduceActivity.class);
                intent.putExtra("good_id", Integer.valueOf(listBean.getGoods_id()));
                startActivity(intent);
                // The slide in from the right pairs with the reverse slide set in onBackPressed.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int color = getResources().getColor(R.color.color_f4d8ca);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, color, 5));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(willBuyGoodsAdapter);
        // Created last, after the adapter is attached, so a result delivered back through this
        // view finds the RecyclerView and the adapter ready.
        willBuyPre = new WillBuyPreImpl(this);
        willBuyPre.loadWillBuyList();
    }

    private void initListner() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载更多
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                refreshlayout.finishLoadmore(2000);

            }
        });
    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    public void loadError(boolean isError) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finishing transition uses the left-to-right slide; the toolbar
        // back arrow routes here too.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void setUpWillBuyDataSuccess(MustBuyList model) {
        // A null model, a null list or an empty list all fall to the empty layout below; only a
        // list with at least one item shows the RecyclerView and the poster.
        if (model != null && model.getList() != null && model.getList().size() >= 1) {
            rl_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            url = model.getPicture();
            // The poster is resized before each load from the stored width and ratio.
            real_iv_poster = GraphicUtil.setupImageScale(scal, currentPhoneWidth, iv_poster);
            Glide.with(this).load(url)     //加载服务器图片
                    .placeholder(R.mipmap.icon_default)  //设置图片未加载出来前的等待图片
                    .error(R.mipmap.icon_default)              //设置图片加载失败的图片
                    .into(real_iv_poster);
            if (model.getList() != null) {
                // setNewData replaces any earlier rows instead of appending to them.
                willBuyGoodsAdapter.setNewData(model.getList());
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}

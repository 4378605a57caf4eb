/*
 * Shows a two-column grid of goods under a collapsing header, with a horizontal strip labelling
 * today and the next six dates. SignMovementsPreImpl loads the goods, and the list comes back
 * through loadGoodsListSucceed into GoodsSignMovementsAdapter. Tapping a product opens
 * GoodsIntroduceActivity with its id, and the right title opens MySignMovementsActivity. On a MIUI
 * device stored as having a notch, the app bar is pushed down by a saved top inset.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.GoodsSignMovementsAdapter;
import com.meltavex.evmenia.activity.home.adapter.HorizontalProgressViewModel;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.home.presenter.SignMovementsPre;
import com.meltavex.evmenia.activity.home.presenter.SignMovementsPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 签到跳转专题
 */
public class SignMovementsActivity extends BaseActivity implements SignMovementsView {

    private SignMovementsPre signMovementsPre;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private LinearLayout mLl_peas;
    private TextView mTv_peas_number;
    private TextView mTv_tip;
    private ImageView mIm_back;
    private RecyclerView mRecyclerView;
    private TextView mTv_empty;
    private List<String> progressList;
    private GoodsSignMovementsAdapter goodsSignMovementsAdapter;
    private Toolbar toolbar;
    private AppBarLayout mAppbar;
    private RecyclerView mRl_horizontal;
    private TextView mTv_title;
    private TextView mTv_title_right;
    private AppBarLayout appbar;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_movements);
        try {
            // A failure to make the status bar translucent is only logged, so the screen still
            // builds.
            StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews();
    }


    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        
        signMovementsPre = new SignMovementsPreImpl(this);
        // The request starts here, and its result arrives later through loadGoodsListSucceed.
        signMovementsPre.setUpGoodsRecommenPreList("");


        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        mLl_peas = (LinearLayout) findViewById(R.id.ll_peas);
        mTv_peas_number = (TextView) findViewById(R.id.tv_peas_number);
        mTv_tip = (TextView) findViewById(R.id.tv_tip);
        mRl_horizontal = (RecyclerView) findViewById(R.id.rl_horizontal);

        mIm_back = (ImageView) findViewById(R.id.im_back);

        mIm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });


        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title_right = (TextView) findViewById(R.id.tv_title_right);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTv_empty = (TextView) findViewById(R.id.tv_empty);

        // recyclerview的header
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.header_sign_movement,
                null);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this, 2);
        // The same value sizes both the goods adapter and the progress strip.
        int screenWidth = GraphicUtil.getScreenWH(this, 0);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        goodsSignMovementsAdapter = new GoodsSignMovementsAdapter(screenWidth, null);
        goodsSignMovementsAdapter.openLoadAnimation();
        // The header is added through the adapter, so it sits above the grid inside the
        // RecyclerView.
        goodsSignMovementsAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(goodsSignMovementsAdapter);
        goodsSignMovementsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked product is read from the adapter's current data list, and its goods
                // id goes into the "good_id" extra.
                HomeGoodsInfo homeGoodsInfo = (HomeGoodsInfo) adapter.getData().get(position);
                Intent intent = new Intent(SignMovementsActivity.this, GoodsIntroduceActivity.class);
                intent.putExtra("good_id", Integer.valueOf(homeGoodsInfo.getGoods_id()));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        HorizontalProgressViewModel progressViewModel = new HorizontalProgressViewModel();
        progressViewModel.setViewUp(this,mRl_horizontal,getProgressList(), screenWidth);
        initLister();


        // This looks up the same view as mAppbar.
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        //增加自适应安全间距
        boolean miui = CommonUtils.orMIUI();
        boolean isNotch = SPHelper.readBoolean(this, "notch", false);
        // The margin is applied only when the stored "notch" flag is set and the device is MIUI.
        if (isNotch && miui) {
            int top = SPHelper.readInt(this, "SafeInsetTop", 0);
            // A zero or missing inset skips the margin, and since this is the last step, nothing
            // else is skipped.
            if (top == 0) {
                return;
            }
            // The app bar gets new layout params whose top margin equals the stored inset, so an
            // inset of 80 moves it 80 px down.
            CoordinatorLayout.LayoutParams rlp = new CoordinatorLayout.LayoutParams(appbar.getLayoutParams());
            rlp.topMargin = top;
            appbar.setLayoutParams(rlp);
        }
    }
    /**
     * 控件点击监听
     */
    private void initLister() {
        this.mTv_title_right.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignMovementsActivity.this, MySignMovementsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * Returns seven labels: "今天", then month.day for each of the next six days.
     */
    public List<String> getProgressList() {
        progressList = new ArrayList<>();
        progressList.add("今天");
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        // The loop runs for i from 0 to 5, six times. It relies on Calendar's lenient setting: on
        // 30 January it yields "1.31", then day 32 becomes "2.1", then "2.2".
        for (int i = 0; i <= 5; i++) {
            date++;
            calendar.set(Calendar.DAY_OF_MONTH, date);
            date = calendar.get(Calendar.DAY_OF_MONTH);
            // the day may have rolled over into the next month
            month = calendar.get(Calendar.MONTH) + 1;
            progressList.add(month + "." + date);
        }
        return progressList;
    }


    /**
     * Errors and empty results leave the grid unchanged.
     */
    @Override
    public void loadError(boolean isEmpty) {

    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    public void loadGoodsListSucceed(List<HomeGoodsInfo> goodsInfoList) {
        // setNewData replaces the whole grid content with the loaded list.
        goodsSignMovementsAdapter.setNewData(goodsInfoList);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back slide mirrors the forward slide used when opening other screens from here.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

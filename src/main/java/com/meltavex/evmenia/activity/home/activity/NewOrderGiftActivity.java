/*
 * Shows the first-order gift list and lets the user claim a gift that has not been claimed yet
 * through a confirmation dialog. A stored "hash" string is sent with both the list request and the
 * claim request to NewOrderGiftPreImpl. The presenter answers through the NewOrderGiftView
 * callbacks: setUpGiftData fills the adapter, and receiveGiftSuccess reloads the list so that
 * claimed flags update. The presenter must exist before initData runs, since initData calls it.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.GiftOrderAdapter;
import com.meltavex.evmenia.activity.home.entity.GiftOrderList;
import com.meltavex.evmenia.activity.home.fragment.ComplexDialogFrag;
import com.meltavex.evmenia.activity.home.presenter.NewOrderGiftPre;
import com.meltavex.evmenia.activity.home.presenter.NewOrderGiftPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.customview.dialog.dialogFragmentUtils.GiftOrderShowDialogFragment;
import com.meltavex.evmenia.customview.dialog.dialogFragmentUtils.GiftOrderTipDialogFragment;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewOrderGiftActivity extends BaseActivity implements View.OnClickListener, NewOrderGiftView {

    private RecyclerView mRecyclerView;
    private NewOrderGiftPre mNewOrderGiftPreImpl;
    private ImageView mIv_back;
    private TextView mTv_title, tvPriceTitle, tv_tip_type;
    private TextView mTv_title_right, mTv_already_list;
    private GiftOrderTipDialogFragment giftTipDialogFragment;
    private GiftOrderShowDialogFragment giftOrderShowDialogFragment;
    private GiftOrderAdapter giftAdapter;
    private List<String> list = new ArrayList<>();
    public ComplexDialogFrag customerLayoutDialogFragment;
    /**
     * Holds the stored hash read in initData; the claim path reads it again from SPHelper instead
     * of using this field.
     */
    private String hash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_gift);
        try {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNewOrderGiftPreImpl = new NewOrderGiftPreImpl(this);
        initData();

        initView();
    }

    private void initData() {
        // When nothing is stored, an empty string is sent to loadGiftData.
        hash = SPHelper.readString(this, "hash", "");
        mNewOrderGiftPreImpl.loadGiftData(hash);
    }

    private void initView() {
        mIv_back = findViewById(R.id.iv_back);
        mTv_title = findViewById(R.id.tv_title);
        mTv_title_right = findViewById(R.id.tv_title_right);
        mTv_title.setText("APP首单有好礼");

        mIv_back.setOnClickListener(this);
        mTv_title_right.setOnClickListener(this);

        tvPriceTitle = findViewById(R.id.tvPriceTitle);
        mRecyclerView = findViewById(R.id.recyclerView);
        int w_screen = GraphicUtil.getScreenWH(this, 0);
        int margin_20dp = getResources().getDimensionPixelOffset(R.dimen.distance_20dp);

        // Layout example, assuming distance_20dp resolves to 60 px on a 1080 px screen: list width
        // 1020, top margin 378 (1080 × 0.35), bottom margin 120, and item width 1080 − 120 = 960.
        float height = w_screen * 0.35F;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRecyclerView.getLayoutParams());
        params.width = w_screen - margin_20dp;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.topMargin = (int) height;
        params.bottomMargin = 2 * margin_20dp;
        mRecyclerView.setLayoutParams(params);

        int childeWidth = w_screen - params.bottomMargin;

        LogUtil.v("phone" + "width " + w_screen + "childeWidth" + childeWidth);
        // Each row's width is passed to the adapter, together with layout id 0 and no initial
        // data.
        giftAdapter = new GiftOrderAdapter(0, null, childeWidth);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GiftOrderList item = (GiftOrderList) adapter.getData().get(position);
                // An is_get value of 1 marks a gift as already claimed, so only a toast is shown;
                // any other value opens the claim dialog.
                if (item.getIs_get() == 1) {
                    ToastUtil.show(getApplicationContext(), "无法再次领取");
                } else {
                    // 未领取，弹出领取窗口
                    showOrderDialogFragment(item.getBrand_name(), item.getId());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回键
                onBackPressed();
                break;
            case R.id.tv_title_right:
                //提示
                showTipDialogFragment();
                break;
            default:
                break;
        }
    }

    private void showTipDialogFragment() {
        if (giftTipDialogFragment != null && giftTipDialogFragment.isVisible()) {
            giftTipDialogFragment.dismiss();
        }
        giftTipDialogFragment = GiftOrderTipDialogFragment.newInstance(null);
        giftTipDialogFragment.show(getSupportFragmentManager(), "giftTip");
    }

    private void showOrderDialogFragment(String courserName, int selectId) {
        // A claim dialog that is still showing is closed before a new one opens, so only one
        // dialog is active.
        if (giftOrderShowDialogFragment != null && giftOrderShowDialogFragment.isVisible()) {
            giftOrderShowDialogFragment.dismiss();
        }
        giftOrderShowDialogFragment = GiftOrderShowDialogFragment.newInstance(null, courserName, selectId);
        giftOrderShowDialogFragment.show(getSupportFragmentManager(), "giftOrderTip");
        // The listener is attached after show(); the dialog calls it with the chosen id when the
        // user goes on to claim.
        giftOrderShowDialogFragment.setOnNextListener(new GiftOrderShowDialogFragment.OnNextListener() {

            @Override
            public void onNextSelectedID(int id) {
                String hash = SPHelper.readString(NewOrderGiftActivity.this, "hash", "");
                mNewOrderGiftPreImpl.receiveGift(hash, id);
            }
        });
    }

    @Override
    public void setUpUserStatus(int hasMobile) {
    }

    @Override
    public void setUpGiftData(List<GiftOrderList> giftList) {
        // Replaces the whole adapter list with each response, so a reload after a claim shows
        // fresh is_get flags.
        giftAdapter.setNewData(giftList);
    }

    @Override
    public void receiveGiftSuccess() {
        // 重新请求礼品列表
        initData();
    }
}

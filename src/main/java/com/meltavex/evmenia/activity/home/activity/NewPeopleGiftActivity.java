/*
 * Shows the new-user gift package as a three-column grid of coupons, letting the user claim one
 * tapped coupon or all unclaimed ones at once. The stored "hash" preference is passed to
 * NewGiftPre to load the list, and the view callbacks setUpGiftData, setUpUserStatus and
 * receiveGiftSuccess take its replies. Every claim first goes through checkUser. The status reply
 * then either opens the phone-binding dialog or calls receiveGift. Which claim is pending is
 * carried across these calls in allwillReceive, mCurrentListBean and mCurrentListPosition, and
 * these fields are read when the status reply arrives.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.MyCouponActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.GiftAdapter;
import com.meltavex.evmenia.activity.home.entity.GiftList;
import com.meltavex.evmenia.activity.home.fragment.ComplexDialogFrag;
import com.meltavex.evmenia.activity.home.presenter.NewGiftPre;
import com.meltavex.evmenia.activity.home.presenter.NewGiftPreImpl;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.customview.dialog.dialogFragmentUtils.GiftTipDialogFragment;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class NewPeopleGiftActivity extends BaseActivity implements View.OnClickListener, NewGiftView {

    private ImageView mIv_back;
    private TextView mTv_title;
    private TextView mTv_title_right;
    private RecyclerView mRecyclerView;
    private NewGiftPre mNewGiftPreImpl;
    /**
     * Session token read from preferences, where an empty value means not logged in; it is re-read
     * before each check and each claim.
     */
    private String hash;
    private GiftAdapter giftAdapter;
    private List<GiftList.ListBean> tipList;
    private TextView tv_tip_type;
    /**
     * True when the bottom button started the check and false for a single tapped coupon;
     * setUpUserStatus uses it to choose which receiveGift call to make.
     */
    private boolean allwillReceive = false;
    /**
     * 1 while some coupon is unclaimed, so the bottom button claims all; 2 once all are claimed,
     * so the button only goes back.
     */
    private int currentType = 1;
    private List<GiftList.CouponListBean> currentList;
    private TextView tv_already_list;
    private GiftList.CouponListBean mCurrentListBean;
    /**
     * Adapter position of the tapped coupon, or -1 until one is tapped; it is sent with the claim
     * and used to update currentList on success.
     */
    private int mCurrentListPosition=-1;
    private GiftTipDialogFragment giftTipDialogFragment;
    public ComplexDialogFrag customerLayoutDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people);

        // A failure while styling the status bar is only printed, so the screen is still built.
        try {
            StatusBarUtil.setTranslucentForImageView(NewPeopleGiftActivity.this, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The presenter gets this activity as its view and must exist before initData asks it to
        // load.
        mNewGiftPreImpl = new NewGiftPreImpl(this);
        initView();
        initData();
    }

    private void initData() {
        // An empty default is passed on unchanged, so loading the list does not require login.
        hash = SPHelper.readString(this, "hash", "");
        mNewGiftPreImpl.loadGiftData(hash);
    }

    private void initView() {

        mIv_back = ((ImageView) findViewById(R.id.iv_back));
        mTv_title = ((TextView) findViewById(R.id.tv_title));
        mTv_title_right = ((TextView) findViewById(R.id.tv_title_right));
        mTv_title.setText("新人大礼包");
        mIv_back.setOnClickListener(this);
        mTv_title_right.setOnClickListener(this);
        tv_tip_type = ((TextView) findViewById(R.id.tv_tip_type));
        tv_tip_type.setOnClickListener(this);
        tv_already_list = ((TextView) findViewById(R.id.tv_already_list));
        tv_already_list.setOnClickListener(this);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        int phoneWidth = GraphicUtil.getScreenWH(this, 0);
        int leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.distance_4dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRecyclerView.getLayoutParams());
        layoutParams.width = phoneWidth;
        // The grid starts below a header that scales with screen width; for example, a 1080 px
        // screen gives a topMargin of 1080*0.94 = 1015 px.
        layoutParams.topMargin = (int) (phoneWidth*0.94f);
        layoutParams.leftMargin = leftMargin;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(layoutParams);
        //根据屏幕宽度设置适配器的宽度自适应
        int childeWidth = (int) ((phoneWidth / 3) - (1.8 * leftMargin));
        LogUtil.v("phonewidth " + phoneWidth + "childeWidth" + childeWidth);
        // The adapter starts with no data, and setUpGiftData fills it later.
        giftAdapter = new GiftAdapter(0, null, childeWidth);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LinearLayout ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
                // A GONE ll_gift marks a coupon that is not yet claimed, and taps on other coupons
                // are ignored. The item and its position are saved because the claim itself is
                // made later, in setUpUserStatus.
                if (ll_gift.getVisibility()==View.GONE){
                    GiftList.CouponListBean itemData = (GiftList.CouponListBean) adapter.getData().get(position);
                    mCurrentListBean=itemData;
                    mCurrentListPosition = position;
                    allwillReceive=false;
                    checkUser();
                }

            }
        });
    }
    @Override
    public void setUpGiftData(GiftList list) {
        //处理奖励信息,的那个list和所有信息,判断是否自取还是一键到位
        tipList = list.getList();
        // A fully received list switches the bottom button to its use-coupons text and to
        // back-navigation mode (currentType 2).
        boolean allReceived = isAllReceived(list.getCoupon_list());
        currentType = allReceived?2:1;
        tv_tip_type.setText(allReceived?"恭喜你!领取完整大礼包,快去用券!":"立即领取");

        // The adapter shows this same list, so receiveGiftSuccess can edit one item in place and
        // redraw.
        currentList = list.getCoupon_list();
        giftAdapter.setNewData(currentList);
    }

    /**
     * Returns true only when every coupon's is_get equals 1; an empty list also returns true,
     * because no element fails the test.
     */
    public static boolean isAllReceived(List<GiftList.CouponListBean> coupons){
        List<Integer> result=new ArrayList<>();
        for (GiftList.CouponListBean item:coupons){
            result.add(item.getIs_get());
        }
        if (result==null){
            return false;
        }else {
            for (Integer s : result) {
                if (s!= 1) {
                    LogUtil.v("有一个不相等返回false");
                    return false;
                }
            }
            return true;
        }
    }

    private void checkUser() {
        hash = SPHelper.readString(this, "hash", "");
        // With no token, login opens and this screen closes, so any pending claim is dropped.
        if (TextUtils.isEmpty(hash)){
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            this.finish();
        }else {
            mNewGiftPreImpl.checkUser(hash);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when opening other screens.
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_title_right:
                showTipDialogFragment();
                break;
            case R.id.tv_tip_type:
                // Claim-all path: setUpUserStatus reads the flag later and sends an empty coupon
                // id with position -1.
                if (currentType== 1 ){
                    //立即领取所有没有领取的奖励
                    checkUser();
                    allwillReceive=true;
                }else {
                    //已经领完了
                    onBackPressed();
                }
                break;
            case R.id.tv_already_list:
                // The coupon list opens only when checkLogin passes, but this screen finishes in
                // either case.
                if (MyApplication.instance.checkLogin(this,true)) {
                    startActivity(new Intent(this,MyCouponActivity.class));
                }
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                this.finish();

                break;
            default:
                break;
        }
    }
    private void showTipDialogFragment() {
        // A dialog that is already showing is dismissed so only one stays up; tipList comes from
        // the last load and is null before any load.
        if (giftTipDialogFragment != null && giftTipDialogFragment.isVisible()) {
            giftTipDialogFragment.dismiss();
        }
        giftTipDialogFragment = GiftTipDialogFragment.newInstance(tipList);
         giftTipDialogFragment.show(getSupportFragmentManager(), "giftTip");
    }
    private void showSecurityCode() {
        if (customerLayoutDialogFragment!=null&&customerLayoutDialogFragment.isVisible()) {
            customerLayoutDialogFragment.dismiss();
        }
        customerLayoutDialogFragment = new ComplexDialogFrag();
        customerLayoutDialogFragment.show(getSupportFragmentManager(),"customer");
        // Once a phone is bound, the number is saved and checkUser runs again, resuming the claim
        // still held in the flag and the saved coupon.
        customerLayoutDialogFragment.setOnNextListener(new ComplexDialogFrag.OnNextListener() {
            @Override
            public void onBindPhoneSucces(String tel) {
                SPHelper.writeString(NewPeopleGiftActivity.this, "tel", tel);
                checkUser();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the pending claim state as the screen is destroyed.
        mCurrentListBean=null;
        allwillReceive=false;
        super.onDestroy();
    }

    @Override
    public void setUpUserStatus(int status) {
        // Status 0 asks the user to bind a phone first, status 1 lets the claim go ahead, and any
        // other value does nothing.
        switch (status) {
            case 0:
                showSecurityCode();
                break;
            case 1:
                hash = SPHelper.readString(this, "hash", "");
                if (allwillReceive){
                    mNewGiftPreImpl.receiveGift(hash,allwillReceive,"",-1);
                }else {
                    // A single claim needs the saved coupon; without one, nothing is sent.
                    if (mCurrentListBean!=null){
                        mNewGiftPreImpl.receiveGift(hash,allwillReceive,mCurrentListBean.getCoupon_id(),mCurrentListPosition);
                    }
                }
                break;
        }
    }

    @Override
    public void receiveGiftSuccess(int claimRange) {
        //需要刷新数据并且判断状态修改标题文字
        switch (claimRange) {
            // Range 1 reloads the whole list through initData, which also recomputes the button
            // state.
            case 1:
                initData();
                break;
            case 2:
                //只刷新当前图片状态
                if (currentList!=null && currentList.size()>mCurrentListPosition){
                    // Marks only the tapped coupon as received and redraws, without reloading;
                    // this uses the position saved by the item click, and the patch is skipped
                    // unless the list is longer than that position.
                    currentList.get(mCurrentListPosition).setIs_get(1);
                    giftAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}

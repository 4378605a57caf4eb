/*
 * Shows one product in four swipeable tabs (product, details, parameters, reviews), all built from
 * the goods id in the launching intent, and lets the user share it to WeChat or QQ. onCreate must
 * run initView and initFragment before initViewPager, because the adapter needs the pager view and
 * hands out the fragment fields. The share dialog reports the chosen target to onShareItemClick,
 * which reads the title, name and picture from the first tab's fragment. A local Close broadcast
 * can also dismiss the screen, using the same slide-out as the back button.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.fragment.DetailFragment;
import com.meltavex.evmenia.activity.shopping.fragment.EvaluateFragment;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsIntroduceFragments;
import com.meltavex.evmenia.activity.shopping.fragment.ParameterFragment;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.NoScrollViewPager;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.qqapi.QQShareUiListener;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class GoodsIntroduceActivity extends BaseActivity implements View.OnClickListener, ShareDialog.OnShareClickListener {
    public NoScrollViewPager view_pager;
    private ImageView im_back, im_share;
    private TabLayout tab_layout;
    private GoodsIntroduceFragments goodFragment;
    private DetailFragment detailFragment;
    private ParameterFragment parameterFragment;
    private EvaluateFragment evaluateFragment;
    private ArrayList<Fragment> fragmentList;
    private WXShare wxShared;private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver br;
    private QQShare qqShare;
    private QQShareUiListener qqShareUiListener;
    private Bundle bundle;
    public static final String GOOD_URL = "good_url";
    private String shopDetailsUrl;
    /**
     * Intent extra key for the goods id; if the extra is missing, the id falls back to 0.
     */
    public static final String GOOD_ID = "good_id";
    private int goodId;
    /**
     * Index of the selected tab, kept current by the page listener.
     */
    private int mCurrentPosition = 0;
    /**
     * Local broadcast action that closes this screen when it carries a matching fragment extra.
     */
    public static final String ACTIVITY_CLOSE="Close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_introduces);
        // Share helpers are created first because onResume calls wxShared.
        initShared();
        initView();
        initFragment();
        initViewPager();
        initBroadcast();
    }

    //广播 关闭当前页面
    private void initBroadcast() {
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ACTIVITY_CLOSE);
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a broadcast whose fragment extra is GoodsRecommendAndGoodsRank closes the
                // screen; other senders of the Close action are ignored here.
                if(intent.getStringExtra("fragment").equals("GoodsRecommendAndGoodsRank")){
                    GoodsIntroduceActivity.this.onBackPressed();
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach
        // it. It is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(br,intentFilter);
    }

    /**
     * 初始分享
     */
    private void initShared() {
        wxShared = new WXShare(this);
        wxShared.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("share", "success");
            }

            @Override
            public void onCancel() {
                LogUtil.i("share", "cancel");
            }

            @Override
            public void onFail(String errMsg) {
                LogUtil.i("share", errMsg);
            }
        });
        qqShareUiListener = new QQShareUiListener(this);
        qqShare = new QQShare(this, qqShareUiListener);
    }

    private void initView() {
        im_share = (ImageView) findViewById(R.id.im_share);
        im_share.setOnClickListener(this);
        im_back = (ImageView) findViewById(R.id.im_back);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsIntroduceActivity.this.onBackPressed();
            }
        });
    }

    //初始化商品
    private void initFragment() {
        goodId = getIntent().getIntExtra(GOOD_ID, 0);
        // The shared link points at the mobile goods page; for example, goods id 42 gives the API
        // base followed by /Mobile/Goods/goods_info/id/42.
        shopDetailsUrl = MyApplication.instance.getApiUrl() + "/Mobile/Goods/goods_info/id/" + goodId;
        goodFragment = GoodsIntroduceFragments.newInstance(goodId);
        detailFragment = DetailFragment.newInstance(goodId);
        parameterFragment = ParameterFragment.newInstance(goodId);
        evaluateFragment = EvaluateFragment.newInstance(goodId);
        fragmentList = new ArrayList<>();
        fragmentList.add(goodFragment);
        fragmentList.add(detailFragment);
        fragmentList.add(parameterFragment);
        fragmentList.add(evaluateFragment);
    }

    public void goToDetailFragment() {
        // Index 1 is the second fragment in the adapter order, the details page.
        view_pager.setCurrentItem(1);
    }

    private void initViewPager() {
        // A limit of 4 is more than the three neighbours any page can have, so all four fragments
        // stay alive while swiping.
        view_pager.setOffscreenPageLimit(4);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            String[] types = new String[]{"商品", "详情", "参数", "评价"};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return goodFragment;
                } else if (position == 1) {
                    return detailFragment;
                } else if (position == 2) {
                    return parameterFragment;
                } else if (position == 3) {
                    return evaluateFragment;
                }else return GoodsIntroduceFragments.newInstance(goodId);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may reuse a fragment the FragmentManager already holds
                // instead of calling getItem, for example after the activity is recreated.
                // Re-reading position 0 keeps goodFragment pointing at the attached instance that
                // the share code reads from.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    goodFragment = (GoodsIntroduceFragments) item;
                }
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same order as getItem, and setupWithViewPager uses them as the
                // tab labels.
                return types[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // mCurrentPosition is still 0 here, so the pager opens on the first tab.
        view_pager.setCurrentItem(mCurrentPosition);
        tab_layout.setupWithViewPager(view_pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to this exit. The back icon and the
        // close broadcast both come through here.
        this.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the fields stops the receiver from reaching this activity
        // after it is destroyed.
        if (localBroadcastManager!=null&&br!=null){
            localBroadcastManager.unregisterReceiver(br);
            localBroadcastManager=null;br=null;
        }

    }

    @Override
    protected void onResume() {
        // Paired with unregister in onPause, so each visible period registers exactly once.
        wxShared.register();
        super.onResume();
    }

    @Override
    protected void onPause() {
        wxShared.unregister();
        super.onPause();
    }

    /**
     * 分享回调事件
     */
    @Override
    public void onShareItemClick(int item) {
        switch (item) {
            case 0:
                // Items 0 and 1 go to WeChat with the item index as the first argument, item 2
                // goes to QQ and item 3 to Qzone. All of them use a title built from the model and
                // the product name as the description, and only WeChat also gets the picture. The
                // values come from goodFragment at click time.
                wxShared.shareUrl(0, this, shopDetailsUrl, "优选商城产品 --型号" + goodFragment.getShopModel(), goodFragment.getShopName()
                        , goodFragment.getShopPicture());
                break;
            case 1:
                wxShared.shareUrl(1, this, shopDetailsUrl, "优选商城产品 --型号" + goodFragment.getShopModel(), goodFragment.getShopName()
                        , goodFragment.getShopPicture());
                break;
            case 2:
                qqShare.shareToQQ("优选商城产品 --型号" + goodFragment.getShopModel(), goodFragment.getShopName(), shopDetailsUrl);
                break;
            case 3:
                qqShare.shareToQzone("优选商城产品 --型号" + goodFragment.getShopModel(), goodFragment.getShopName(), shopDetailsUrl);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ SDK request and share result codes
        if (requestCode==10100) {
            if (resultCode==10103
                    || resultCode==10104
                    || resultCode ==11103) {
                // Only matching QQ results are forwarded, so qqShareUiListener receives the share
                // outcome; all other results are left to the superclass.
                Tencent.handleResultData(data, qqShareUiListener);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the share icon is routed here, since the back icon has its own listener. The dialog
        // passes the user's choice back to onShareItemClick.
        switch (view.getId()) {
            case R.id.im_share:
                new ShareDialog(this, this).showMyDialog();
                break;
        }
    }
}

/*
 * Shows one brand's shop page. It reads a brand id and logo URL from the launching intent, asks
 * the presenter for the shop header and for a goods list, and renders what comes back through the
 * AgentShopView callbacks. The goods list is filtered by the search text and ordered by the
 * current sort key. Every list request (first load, sort tabs, Enter in the search box,
 * pull-to-refresh, load-more) first calls loadMode and then loadGoodsList with the brand id,
 * search text and sort key. Grid taps open the goods detail screen, and the share icon shares the
 * brand page URL to WeChat or QQ.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evmenia.library.BrandInfo;

import com.bumptech.glide.Glide;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.GoodsAdapter;
import com.meltavex.evmenia.activity.home.presenter.AgentShopPre;
import com.meltavex.evmenia.activity.home.presenter.AgentShopPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SearchKeyUtil;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class AgentShopActivity extends BaseActivity implements View.OnClickListener, AgentShopView,
        AdapterView.OnItemClickListener, View.OnKeyListener, ShareDialog.OnShareClickListener {
    private ImageView im_back;
    private ImageView im_agent_shop_logo;
    private TextView tv_shop_name;
    private TextView tv_main_bussiness;
    private TextView tv_merchangedise_nums;
    private EditText et_search_key;
    private AgentShopPre agentShopPre;
    /**
     * Intent extra keys the caller must fill. brand_id goes into every presenter request and into
     * the share URL, and brand_img is only used to load the logo.
     */
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_IMG = "brand_img";
    private GridView gv_agent_shop;
    private String brand_id;
    private String brand_img;
    private GoodsAdapter goodsAdapter;
    private TextView tv_synthesize;
    private TextView tv_sales;
    private TextView tv_new;
    private TextView tv_price;
    private LinearLayout lay_ll_price;
    /**
     * Sort key sent with each goods request. It is one of "synthesize", "sales_volume", "new",
     * "price_asc" or "price_desc", and it starts as "synthesize".
     */
    private String sort = "synthesize";
    private ImageView im_price;
    /**
     * True means the next tap on the price tab asks for ascending order. The other tabs reset it
     * to true, so returning to price always starts ascending.
     */
    private boolean isUpDown = true;
    private TextView tv_no_data;
    private SmartRefreshLayout smartRefresh;
    private WXShare wxShared;
    private ImageView ic_article_share;
    private QQShare qqShare;
    private Tencent mTencent;
    private com.meltavex.evmenia.qqapi.QQShareUiListener qqShareUiListener;
    private String agentShopUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_shop);
        // Enter transitions only exist from Lollipop on, so the helper is guarded here and carries
        // @TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupWindowAnimations();
        }
        // initView must run first because initListner uses smartRefresh, the presenter and
        // et_search_key, which initView assigns.
        initView();
        initListner();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        getWindow().getEnterTransition().setDuration(getResources().getInteger(R.integer.anim_duration_long));
    }

    private class QQShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtil.e("QQ" + o.toString());
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.e("QQ" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.e("QQcancel");
        }
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_agent_shop_logo = (ImageView) findViewById(R.id.im_agent_shop_logo);
        im_price = (ImageView) findViewById(R.id.im_price);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_main_bussiness = (TextView) findViewById(R.id.tv_main_bussiness);
        tv_merchangedise_nums = (TextView) findViewById(R.id.tv_merchangedise_nums);
        tv_synthesize = (TextView) findViewById(R.id.tv_synthesize);
        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lay_ll_price = (LinearLayout) findViewById(R.id.lay_ll_price);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        gv_agent_shop = (GridView) findViewById(R.id.gv_agent_shop);
        gv_agent_shop.setOnItemClickListener(this);
        // 添加监听器
        im_back.setOnClickListener(this);
        tv_synthesize.setOnClickListener(this);
        tv_sales.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        lay_ll_price.setOnClickListener(this);
        et_search_key.setOnKeyListener(this);


        // The presenter gets this activity as its view, so its results arrive through the
        // AgentShopView methods below.
        agentShopPre = new AgentShopPreImpl(this);
        // The grid starts with an empty list; goodsListCallBack and loadEmpty later replace its
        // contents.
        goodsAdapter = new GoodsAdapter(new ArrayList<GoodsInfo>(), this);
        gv_agent_shop.setAdapter(goodsAdapter);
        et_search_key.setFocusable(true);
        et_search_key.setFocusableInTouchMode(true);
        et_search_key.requestFocus();
        et_search_key.requestFocusFromTouch();
        // If the caller omits these extras they are null, and a null brand_id then flows into
        // every request and into agentShopUrl.
        brand_id = getIntent().getStringExtra(BRAND_ID);
        brand_img = getIntent().getStringExtra(BRAND_IMG);
        Glide.with(this)
                .load(brand_img)
                .placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default)
                .into(im_agent_shop_logo);
        // First load: fresh-list mode, the shop header, then the goods list with the still-empty
        // search text and the default "synthesize" order.
        agentShopPre.loadMode(true);
        agentShopPre.loadShopInfo(brand_id);
        agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
        // The shareable brand page. For brand_id "12" the URL is the API base followed by
        // "/Mobile/Brand/brand_detail/id/12".
        agentShopUrl = MyApplication.instance.getApiUrl() + "/Mobile/Brand/brand_detail/id/" + brand_id;
        ic_article_share = (ImageView) findViewById(R.id.ic_article_share);
        ic_article_share.setOnClickListener(this);

        wxShared = new WXShare(AgentShopActivity.this);
        // WeChat share outcomes are only logged; the screen does not react to them.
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
            public void onFail(String errmsg) {
                LogUtil.i("share", errmsg);
            }
        });

        // This same listener instance is also passed to Tencent.handleResultData in
        // onActivityResult, so QQ results delivered through the activity result reach it as well.
        qqShareUiListener = new com.meltavex.evmenia.qqapi.QQShareUiListener(this);
        qqShare = new QQShare(this, qqShareUiListener);
    }

    private void initListner() {
        // Pull-to-refresh reloads from scratch with the current keyword and sort.
        // finishRefresh(2000) closes the header after a fixed delay whether or not the response
        // has arrived.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                agentShopPre.loadMode(true);
                agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                refreshlayout.finishRefresh(2000);
            }
        });
        // Load-more is the only path that passes false to loadMode. It keeps the same keyword and
        // sort so the next portion matches the list already shown.
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                agentShopPre.loadMode(false);
                agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        // Registered on every resume and unregistered in onPause, so WeChat callbacks are only
        // received while this screen is in the foreground.
        wxShared.register();
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        // Each sort tab sets sort, resets the price direction and arrow, colours itself brown and
        // the other tabs black, then reloads the list from scratch.
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_synthesize:
                sort = "synthesize";
                isUpDown = true;
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_new.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);
                agentShopPre.loadMode(true);
                agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                break;
            case R.id.tv_sales:
                sort = "sales_volume";
                isUpDown = true;
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_new.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);
                agentShopPre.loadMode(true);
                agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                break;
            case R.id.tv_new:
                sort = "new";
                isUpDown = true;
                tv_new.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);
                agentShopPre.loadMode(true);
                agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                break;
            // The price tab alternates on each tap. With isUpDown true it sends "price_asc" with
            // the up arrow and flips to false; the next tap sends "price_desc" with the down arrow
            // and flips back to true.
            case R.id.lay_ll_price:
                agentShopPre.loadMode(true);
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_new.setTextColor(getResources().getColor(R.color.color_theam_text_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_brown));
                if (isUpDown) {
                    sort = "price_asc";
                    isUpDown = false;
                    im_price.setImageResource(R.mipmap.icon_price_top);
                    agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                } else {
                    sort = "price_desc";
                    isUpDown = true;
                    im_price.setImageResource(R.mipmap.icon_price_down);
                    agentShopPre.loadGoodsList(brand_id, et_search_key.getText().toString(), sort);
                }
                break;
            // Opened from the share icon. The user's choice comes back through onShareItemClick
            // with this activity as the listener.
            case R.id.ic_article_share:
                ShareDialog shareDialog = new ShareDialog(AgentShopActivity.this, this);
                shareDialog.showMyDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, mirroring the in_from_right animation used when opening goods
        // detail.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void loadError(boolean erro) {

    }

    @Override
    public void shopInfoCallBackSucceed(BrandInfo brandInfo) {
        // A null result leaves the header as it was. Null or empty fields show as an empty string,
        // because TextUtils.isEmpty is true for both.
        if (brandInfo == null) return;
        tv_shop_name.setText(TextUtils.isEmpty(brandInfo.getBrand_name()) ? "" : brandInfo.getBrand_name());
        tv_main_bussiness.setText(TextUtils.isEmpty(brandInfo.getDescription()) ? "" : brandInfo.getDescription());
        tv_merchangedise_nums.setText(TextUtils.isEmpty(brandInfo.getGoods_count()) ? "" : brandInfo.getGoods_count());
    }

    @Override
    public void shopInfoCallBackErro() {
    }

    @Override
    public void goodsListCallBack(List<GoodsInfo> goodsInfos) {
        // A successful list replaces the grid contents and hides the no-data label that loadEmpty
        // may have shown.
        goodsAdapter.updataGoodsList(goodsInfos);
        tv_no_data.setVisibility(View.GONE);
    }

    @Override
    public void goodsListCallBackFaild() {
    }

    @Override
    public void loadEmpty(boolean isEmpty) {
        // Only a true flag changes the screen: it shows the no-data label and clears the grid by
        // passing null to the adapter. A false flag leaves both as they are.
        if (isEmpty) {
            tv_no_data.setVisibility(View.VISIBLE);
            goodsAdapter.updataGoodsList(null);
        }
    }

    @Override
    public void onShareItemClick(int position) {
        // Positions 0 and 1 go to WXShare.shareUrl, passing the position as its first argument.
        // Position 2 shares to QQ and 3 to Qzone, and any other position does nothing. The
        // description is taken from the shop name currently displayed, so it is empty until the
        // shop info has loaded.
        switch (position) {
            case 0:
                wxShared.shareUrl(0, AgentShopActivity.this, agentShopUrl, "星辰品牌", tv_shop_name.getText().toString(), null);
                break;
            case 1:
                wxShared.shareUrl(1, AgentShopActivity.this, agentShopUrl, "星辰品牌", tv_shop_name.getText().toString(), null);
                break;
            case 2:
                qqShare.shareToQQ("星辰品牌", tv_shop_name.getText().toString() + "旗下优选商品", agentShopUrl);
                break;
            case 3:
                qqShare.shareToQzone("星辰品牌", tv_shop_name.getText().toString() + "旗下优选商品", agentShopUrl);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both key-down and key-up reach this listener, so checking ACTION_UP runs one search per
        // Enter press. Returning false still lets the EditText handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            SystemUtil.dismissKeyBorwd(AgentShopActivity.this);
            String key = et_search_key.getText().toString();
            agentShopPre.loadMode(true);
            agentShopPre.loadGoodsList(brand_id, TextUtils.isEmpty(key) ? "" : key, sort);
            // The keyword is saved to search history after the request, even when it is empty.
            SearchKeyUtil.saveSearchKey(key);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long iid) {
        try {
            // The item comes from the adapter at the tapped position. Any exception here, such as
            // a failed cast or a null item, is printed instead of crashing the screen.
            GoodsInfo goodsInfo = (GoodsInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(AgentShopActivity.this, GoodsIntroduceActivity.class);
            // The detail screen receives the goods id under the extra key "good_id".
            intent.putExtra("good_id", goodsInfo.getGoods_id());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享结果回调
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareUiListener);
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, pairing with the register call in onResume.
        wxShared.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityFromTransitionManager(this);
    }
}

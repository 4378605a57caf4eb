/*
 * Shows a goods search result page whose query is built from the launching Intent, and lets the
 * user re-sort, filter, type a new keyword, page through results and switch between a grid and a
 * list. onCreate puts the stored hash into the shared mParams map, then initView binds views and
 * listeners, creates the presenter, lets initData fill mParams from the Intent's insert_type,
 * builds the layout and starts the first search. Every query goes through
 * searchGoodsResultPre.search(mParams), preceded by loadDataModel(true), or loadDataModel(false)
 * on load-more. The presenter answers through the SearchGoodsResultView callbacks, which push the
 * list into the adapter for the current layout or show the no-data text. WeChat sharing is
 * registered in onResume and unregistered in onPause, while QQ results arrive through
 * onActivityResult.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.activity.ClassifyGroupActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.GoodsAdapter;
import com.meltavex.evmenia.activity.home.adapter.GoodsListResultAdapter;
import com.meltavex.evmenia.activity.home.adapter.GoodsResultAdapter;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsResultPre;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsResultPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.SpaceItemDecoration;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.qqapi.QQShareUiListener;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SearchKeyUtil;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchGoodsResultActivity extends BaseActivity implements View.OnClickListener,
        SearchGoodsResultView, View.OnKeyListener, AdapterView.OnItemClickListener, ShareDialog.OnShareClickListener {
    private static final String TAG = "SearchGoodsResultActivity";
    private TextView tv_synthesize, tv_sales, tv_price;
    private ImageView
            im_price, iv_change_list;
    private RecyclerView gv_goods_result;
    private CommonAdapter<GoodsInfo> mAdapter;
    /**
     * Value sent as the "sort" parameter; onClick sets it to one of "synthesize", "sales_volume",
     * "price_asc" or "price_desc".
     */
    private String sort = "synthesize";
    /**
     * Direction of the next price tap: true means the next tap sorts ascending. Switching layout
     * and tapping synthesize or sales reset it to true.
     */
    private boolean isClickPrice = true;
    private SmartRefreshLayout pull_sv_goods_result;
    private EditText et_search_key;
    /**
     * The one query map every search sends; keys pile up across filters and sorts, and only onKey
     * clears it, then re-adds just search_key and hash.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private SearchGoodsResultPre searchGoodsResultPre;
    /**
     * These zone flags are set once by initData from insert_type and read in loadEmpty to choose
     * the empty message; isNewProduct is also passed to both adapters when they are created.
     */
    private boolean isSalePrice = false;
    private boolean isHoteSale = false;
    private boolean isNewProduct = false;
    private boolean isRedemption = false;
    private boolean isShareBill = false;
    private String userHash;
    private LinearLayout lay_ll_price, lay_ll_screen;
    private TextView tv_screen;
    private TextView tv_no_data;
    /**
     * Intent extra key read by initData and also sent to ClassifyGroupActivity from the screen
     * button.
     */
    public static final String INSERT_TYPE = "insert_type";
    public static final int TYPE_SEARCH_KEY = 0;
    public static final int TYPE_HOME_STYLE = 1;
    public static final int TYPE_GROUP_STYLE = 2;
    private ArrayList<GoodsInfo> mGoodsInfo = new ArrayList<>();
    /**
     * Holds TYPE_HOME_STYLE or TYPE_GROUP_STYLE, or 3 when insert_type is 15, a value none of the
     * constants carry.
     */
    private int currentLayoutFromType = TYPE_HOME_STYLE; //判断是从哪里跳转过来的，
    private int currentListType = 1; //判断当前的列表类型，默认是格子界面
    private GoodsResultAdapter goodsResultAdapter;
    private GoodsListResultAdapter goodsListResultAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * Latest list from the presenter; null before the first result and after an empty plain
     * search. It is handed to whichever adapter a layout switch installs, so both layouts show the
     * same items.
     */
    private List<GoodsInfo> mGoodsList = null;
    /**
     * Both decorations are made on first use and swapped as the layout changes between grid and
     * list.
     */
    private SpaceItemDecoration gridItemDecoration;
    private DividerItemDecoration listItemDecoration;
    /**
     * Replaced by a new GridLayoutManager or LinearLayoutManager on every layout switch.
     */
    protected RecyclerView.LayoutManager mLayoutManager;
    //分享部分
    private String shoplistUrl;
    /**
     * Share helpers and the QQ listener are built in initView; the listener is also passed to
     * Tencent.handleResultData in onActivityResult.
     */
    private WXShare wxShared;
    private QQShare qqShare;
    private QQShareUiListener qqShareUiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_result);
        // Reads the stored hash, or "" when none is saved. It must be in mParams before initView,
        // because initView ends by sending the first search.
        userHash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", userHash);
        initView();
    }

    private void initData() {
        /**
         *    insert_type int 插入的数据类型，搜索框插入 0，分类进入：1,搜索分类：2*/
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the page then behaves as a search-box launch.
        int insert_type = intent.getIntExtra(INSERT_TYPE, 0);
        String store_id = intent.getStringExtra("store_id");
        // A missing or empty store_id is sent as 0; otherwise the text is parsed so the value is
        // an Integer either way, e.g. "12" becomes 12.
        if (TextUtils.isEmpty(store_id)) {
            mParams.put("store_id", 0);
        } else {
            mParams.put("store_id", Integer.valueOf(store_id));
        }
        LogUtil.v(store_id + "搜索结果");
        switch (insert_type) {
            case 0://搜索框插入
                // The search text may be null; the box then shows "" but search_key is still put
                // with the null value.
                String data = intent.getStringExtra("data");
                et_search_key.setText(TextUtils.isEmpty(data) ? "" : data);
                if (!TextUtils.isEmpty(data)) {
                    // Puts the cursor after the prefilled text.
                    et_search_key.setSelection(data.length());
                }
                mParams.put("search_key", data);
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 1://分类进入
                // In this case the "data" extra goes out as style_name, while "name" is only shown
                // in the search box.
                String typeName = intent.getStringExtra("data");
                String name = intent.getStringExtra("name");
                et_search_key.setText(TextUtils.isEmpty(name) ? "" : name);
                if (!TextUtils.isEmpty(name)) {
                    et_search_key.setSelection(name.length());
                }
                mParams.put("style_name", typeName);
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 2://搜索分类
                // Filter ids from the classify screen go into mParams; the keyword goes under
                // "key", not "search_key", and the display names are only logged.
                String key = intent.getStringExtra("key");
                String cat1_id = intent.getStringExtra("cat1_id");
                String cat1_name = intent.getStringExtra("cat1_name");
                String brand_id = intent.getStringExtra("brand_id");
                String brand_name = intent.getStringExtra("brand_name");
                String space_id = intent.getStringExtra("space_id");
                String space_name = intent.getStringExtra("space_name");
                String style_id = intent.getStringExtra("style_id");
                String style_name = intent.getStringExtra("style_name");
                String call_id = intent.getStringExtra("call_id");
                String call_id_name = intent.getStringExtra("call_id_name");
                String price = intent.getStringExtra("price");
                String price_name = intent.getStringExtra("price_name");
                // Built for the log line only. Missing names concatenate as the text "null", which
                // the first logged form strips with replace.
                String str1 = cat1_name + style_name + space_name + brand_name + price_name + call_id_name;
                LogUtil.e("Search" + str1.replace("null", "") + "\n" + str1.trim() + "\n" + str1.toString() + "\n" + str1.toLowerCase());
                //伪装成搜索
                mParams.put("key", key);
                mParams.put("cat1_id", cat1_id);
                mParams.put("brand_id", brand_id);
                mParams.put("space_id", space_id);
                mParams.put("style_id", style_id);
                mParams.put("call_id", call_id);
                mParams.put("price", price);
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 10://特价商品区
                // Cases 10 to 13 store a Boolean true, while cases 14 and 15 store the String
                // "true".
                mParams.put("is_saleprice", true);
                isSalePrice = true;
                // Case 10 is the only branch that sets TYPE_GROUP_STYLE.
                currentLayoutFromType = TYPE_GROUP_STYLE;
                break;
            case 11://新品商品区
                mParams.put("is_newproduct", true);
                isNewProduct = true;
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;

            case 12:
                mParams.put("is_redemption", true);
                isRedemption = true;
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 13://拼单一口价商品区
                mParams.put("is_share_bill", true);
                isShareBill = true;
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 14://爆款商品区
                mParams.put("is_hot_sale", "true");
                isHoteSale = true;
                currentLayoutFromType = TYPE_HOME_STYLE;
                break;
            case 15: //新品
                mParams.put("new_goods", "true");
                currentLayoutFromType = 3;
                break;


            // Any other insert_type sends only hash and store_id.
            default:
                break;


        }
    }

    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        iv_change_list = (ImageView) findViewById(R.id.iv_change_list);
        checkCurrentListType();
        // The WeChat listener only logs the share outcome.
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
            public void onFail(String reason) {
                LogUtil.i("share", reason);
            }
        });
        qqShareUiListener = new QQShareUiListener(this);
        qqShare = new QQShare(this, qqShareUiListener);
        // Link shared by every option in onShareItemClick: the API base URL plus the goods list
        // path.
        shoplistUrl = MyApplication.instance.getApiUrl() + "/Mobile/Goods/goods_list";
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_synthesize = (TextView) findViewById(R.id.tv_synthesize);
        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_price = (TextView) findViewById(R.id.tv_price);
        im_price = (ImageView) findViewById(R.id.im_price);
        lay_ll_price = (LinearLayout) findViewById(R.id.lay_ll_price);
        lay_ll_screen = (LinearLayout) findViewById(R.id.lay_ll_screen);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_screen.setOnClickListener(this);
        gv_goods_result = (RecyclerView) findViewById(R.id.gv_goods_result);

        pull_sv_goods_result = (SmartRefreshLayout) findViewById(R.id.pull_sv_goods_result);
        // Focuses the search box so the user can edit the keyword at once.
        et_search_key.setFocusable(true);
        et_search_key.setFocusableInTouchMode(true);
        et_search_key.requestFocus();
        et_search_key.requestFocusFromTouch();
        im_back.setOnClickListener(this);
        et_search_key.setOnKeyListener(this);
        et_search_key.setOnClickListener(this);
        tv_synthesize.setOnClickListener(this);
        tv_sales.setOnClickListener(this);
        im_price.setOnClickListener(this);
        lay_ll_price.setOnClickListener(this);
        lay_ll_screen.setOnClickListener(this);
        iv_change_list.setOnClickListener(this);
        lay_ll_price.setOnClickListener(this);
        // Pull listeners only fire on user gestures, so registering them before the presenter
        // exists is harmless.
        initListner();
        searchGoodsResultPre = new SearchGoodsResultPreImpl(this);
        // initData must run before the layout is built, because the adapters read isNewProduct in
        // their constructors, and before search, because it fills mParams. mGoodsList is still
        // null here, so the first adapter starts empty.
        initData();
        changeListFormCurrentType(currentListType,gv_goods_result,mGoodsList);
        searchGoodsResultPre.loadDataModel(true);
        searchGoodsResultPre.search(mParams);

    }

    /**
     * Switches the RecyclerView to a two-column grid when currentListType is 1 and to a vertical
     * list otherwise, swapping decoration and adapter and keeping the scroll position.
     */
    private void changeListFormCurrentType(int currentListType, RecyclerView gv_goods_result, List<GoodsInfo> mGoodsList) {
        int position = 0;
        // GridLayoutManager extends LinearLayoutManager, so this cast works for both layouts; with
        // no layout manager yet, the position stays 0.
        if (gv_goods_result.getLayoutManager() != null){
            position = ((LinearLayoutManager)
            gv_goods_result.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }else {
            position = 0;
        }
        if (currentListType == 1) { //传入网格方式展现
            // Removes the list divider so only the grid spacing applies.
            if (listItemDecoration != null) {
                gv_goods_result.removeItemDecoration(listItemDecoration);
            }
            mLayoutManager = new GridLayoutManager(this, 2);
            gv_goods_result.setLayoutManager(mLayoutManager);
            if (gridItemDecoration == null) {
                gridItemDecoration = new SpaceItemDecoration(10, 2, false, false);
                gv_goods_result.addItemDecoration(gridItemDecoration);
            } else {
                gv_goods_result.addItemDecoration(gridItemDecoration);
            }
            // Each adapter is created once and reused; later switches just hand it the current
            // mGoodsList.
            if (goodsResultAdapter == null) {
                goodsResultAdapter = new GoodsResultAdapter(isNewProduct,mGoodsList);
                gv_goods_result.setAdapter(goodsResultAdapter);
            } else {
                goodsResultAdapter.setNewData(mGoodsList);
                gv_goods_result.setAdapter(goodsResultAdapter);
            }
            // The click listener is set again on every switch. Tapping a tile opens
            // GoodsIntroduceActivity with that item's goods_id as "good_id".
            goodsResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                    Intent intent = new Intent(SearchGoodsResultActivity.this, GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", goodsInfo.getGoods_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });


        } else {
            // List branch, used for any value other than 1, which onClick only ever sets to 2.
            mLayoutManager = new LinearLayoutManager(this);
            // Grey theme color used for the list dividers.
            int components = getResources().getColor(R.color.color_theam_bg_grey);
            gv_goods_result.setLayoutManager(mLayoutManager);
            gv_goods_result.setHasFixedSize(true);
            // Drops the grid spacing so only the divider decoration applies.
            if (gridItemDecoration != null)
                gv_goods_result.removeItemDecoration(gridItemDecoration);
            if (listItemDecoration == null) {
                listItemDecoration = new DividerItemDecoration(this, 1, components, 5);
                gv_goods_result.addItemDecoration(listItemDecoration);
            } else {
                gv_goods_result.addItemDecoration(listItemDecoration);
            }
            if (goodsListResultAdapter == null) {
                goodsListResultAdapter = new GoodsListResultAdapter(isNewProduct,mGoodsList);
                gv_goods_result.setAdapter(goodsListResultAdapter);
            } else {
                goodsListResultAdapter.setNewData(mGoodsList);
                gv_goods_result.setAdapter(goodsListResultAdapter);
            }
            goodsListResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                    Intent intent = new Intent(SearchGoodsResultActivity.this, GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", goodsInfo.getGoods_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });

        }
        // Restores the first fully visible item: if item 6 led the grid, the list opens at item 6.
        gv_goods_result.scrollToPosition(position);

    }

    private void initListner() {
        // Pull-to-refresh repeats the current query in first-page mode. finishRefresh(1000) closes
        // the header after a delay, whatever the result.
        pull_sv_goods_result.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                searchGoodsResultPre.loadDataModel(true);
                searchGoodsResultPre.search(mParams);
                refreshlayout.finishRefresh(1000);
            }
        });
        pull_sv_goods_result.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more first copies the box text into search_key, so the next page matches
                // the typed keyword even if it changed; empty text is sent as "".
                String text = et_search_key.getText().toString();
                et_search_key.setSelection(text.length());
                searchGoodsResultPre.loadDataModel(false);
                mParams.put("search_key", TextUtils.isEmpty(text) ? "" : text);
                searchGoodsResultPre.search(mParams);
                refreshlayout.finishLoadmore(1000);
            }
        });


    }


    @Override
    protected void onResume() {
        // Registered before super and paired with unregister in onPause, so the WeChat listener
        // only runs while the page is in the foreground.
        wxShared.register();
        super.onResume();
    }

    /**
     * 显示拼单一口价、品牌、自营、爆款、特价标签
     *
     * @param goodsInfo
     * @param tv_agent_goods
     */
    private void decidedStoreRole(GoodsInfo goodsInfo, TextView tv_agent_goods) {
        // Builds a tag string that starts with a space. A share-bill, self-run, discounted item
        // gives " [拼单一口价][自营][特价]". Role "3" and role "1" exclude each other, and the view is
        // always made visible.
        StringBuffer stringBuffer = new StringBuffer(" ");
        if (goodsInfo.is_share_bill()) {
            stringBuffer.append("[拼单一口价]");
        }
        if (goodsInfo.getStore_role_type().equals("3")) {
            stringBuffer.append("[品]");
        } else if (goodsInfo.getStore_role_type().equals("1")) {
            stringBuffer.append("[自营]");
        }
        if (goodsInfo.is_hot_sale()) {
            stringBuffer.append("[爆款]");
        }
        if (goodsInfo.isDiscount()) {
            stringBuffer.append("[特价]");
        }
        tv_agent_goods.setVisibility(View.VISIBLE);
        tv_agent_goods.setText("" + stringBuffer);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the Enter key's ACTION_UP, so each press searches once, not on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            //点击搜索后，需要重新加载页面
            SystemUtil.dismissKeyBorwd(this);
            final String text = et_search_key.getText().toString();
            searchGoodsResultPre.loadDataModel(true);
            et_search_key.setSelection(text.length());
            // A typed search drops filters, store_id and sort and keeps only the keyword and the
            // hash.
            mParams.clear();
            mParams.put("search_key", text);
            mParams.put("hash", userHash);
            searchGoodsResultPre.search(mParams);
            // Stores the keyword in search history after the request is sent.
            SearchKeyUtil.saveSearchKey(text);

        }
        // Returning false lets the EditText still handle the key itself.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a second tap in quick succession so the detail page does not open twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Any failure while reading the item or starting the detail page is printed rather than
        // crashing.
        try {
            GoodsInfo goods = (GoodsInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(this, GoodsIntroduceActivity.class);
            intent.putExtra("good_id", goods.getGoods_id());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

        /*********************实现model层回掉结果********************/

    @Override
    public void loadResultListSucceed(List<GoodsInfo> goodsInfoList) {
        // Hides the empty message, keeps the list for later layout switches and gives it only to
        // the adapter now on screen.
        tv_no_data.setVisibility(View.GONE);
        checkCurrentListType();
        mGoodsList = goodsInfoList;
        if (currentListType == 1) {
            goodsResultAdapter.setNewData(mGoodsList);
        } else {
            goodsListResultAdapter.setNewData(mGoodsList);
        }
    }

    private void checkCurrentListType() {
    }


    @Override
    public void loadError(boolean loadSuccess) {
    }

    @Override
    public void loadNewGoodsResultListSucceed(List<GoodsInfo> newGoodsInfoList) {
    }

    @Override
    public void loadADFailed() {

    }

    @Override
    public void loadAdResult(String imagePath) {


    }

    @Override
    public void loadEmpty(boolean empty) {   //这只是数据为空所做的处理
        // A false argument changes nothing on screen.
        if (empty) {
            // Promotion zones and the new-product zone keep their own message. Only the plain case
            // clears the grid and list adapters and keeps the layout's own text.
            if (isSalePrice || isRedemption || isShareBill || isHoteSale) {
                tv_no_data.setText("活动即将开始，敬请期待");
                tv_no_data.setTextColor(getResources().getColor(R.color.red_light));

            } else {
                if (isNewProduct) {
                    tv_no_data.setText("新品VIP专区仅限示例经销商使用");
                    tv_no_data.setTextColor(getResources().getColor(R.color.red_light));
                } else {
                    // Clearing mGoodsList keeps a later layout switch from showing the previous
                    // results.
                    mGoodsList = null;
                    goodsResultAdapter.setNewData(null);
                    if (goodsListResultAdapter != null) goodsListResultAdapter.setNewData(null);
                    tv_no_data.setTextColor(getResources().getColor(R.color.color_black));

                }
            }
            // The message is shown for every empty result, whichever text was chosen above.
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.iv_change_list:  //列表的转换
                // Switching layout resets the price direction, so the next price tap sorts
                // ascending.
                isClickPrice = true;
                if (currentListType == 1) { // currentListType 1 代表的是格子界面，2 代表的是列表界面
                    currentListType = 2;
                    iv_change_list.setImageResource(R.mipmap.iv_list);
                } else {
                    iv_change_list.setImageResource(R.mipmap.iv_gride);
                    currentListType = 1;
                }
                // Rebuilds the view for the new type, using the list already loaded rather than
                // searching again.
                changeListFormCurrentType(currentListType,gv_goods_result,mGoodsList);
                break;
            // Each price tap alternates the order: first price_asc, then price_desc, then
            // price_asc again. The price label turns brown and the other two labels turn black.
            case R.id.lay_ll_price:
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_black));
                tv_sales.setTextColor(getResources().getColor(R.color.color_black));
                // Sort changes use the same first-page mode as refresh before searching with the
                // updated sort.
                searchGoodsResultPre.loadDataModel(true);
                if (isClickPrice) {
                    sort = "price_asc";
                    isClickPrice = false;
                    im_price.setImageResource(R.mipmap.icon_price_top);
                    mParams.put("sort", sort);
                    searchGoodsResultPre.search(mParams);
                } else {
                    sort = "price_desc";
                    isClickPrice = true;
                    im_price.setImageResource(R.mipmap.icon_price_down);
                    mParams.put("sort", sort);
                    searchGoodsResultPre.search(mParams);
                }
                break;
            // Opens the classify screen with insert_type 1 under request code 2; its choice
            // returns in onActivityResult.
            case R.id.tv_screen:
                Intent intent = new Intent(this, ClassifyGroupActivity.class);
                intent.putExtra(INSERT_TYPE, 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_synthesize:
                // Synthesize and sales taps also reset the price arrow and direction before
                // searching.
                sort = "synthesize";
                isClickPrice = true;
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_sales.setTextColor(getResources().getColor(R.color.color_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);
                searchGoodsResultPre.loadDataModel(true);
                mParams.put("sort", sort);
                searchGoodsResultPre.search(mParams);
                break;
            case R.id.tv_sales:
                sort = "sales_volume";
                isClickPrice = true;
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);
                searchGoodsResultPre.loadDataModel(true);
                mParams.put("sort", sort);
                searchGoodsResultPre.search(mParams);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply applies filters; a cancelled screen leaves mParams as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // These filter ids overwrite earlier ones but keep search_key, sort and hash,
                    // so filtering narrows the current search. An id missing from the reply is put
                    // as null.
                    String cat1_id = data.getStringExtra("cat1_id");
                    String cat1_name = data.getStringExtra("cat1_name");
                    String brand_id = data.getStringExtra("brand_id");
                    String brand_name = data.getStringExtra("brand_name");
                    String space_id = data.getStringExtra("space_id");
                    String space_name = data.getStringExtra("space_name");
                    String style_id = data.getStringExtra("style_id");
                    String style_name = data.getStringExtra("style_name");
                    String call_id = data.getStringExtra("call_id");
                    String call_id_name = data.getStringExtra("call_id_name");
                    String price = data.getStringExtra("price");
                    String price_name = data.getStringExtra("price_name");
                    searchGoodsResultPre.loadDataModel(true);
                    // Display names are joined only for logging, like str1 in initData.
                    String str = cat1_name + style_name + space_name + brand_name + price_name + call_id_name;
                    LogUtil.e("Search" + str.replace("null", "") + "\n" + str.trim() + "\n" + str.toString() + "\n" + str.toLowerCase());
                    //伪装成搜索
                    mParams.put("cat1_id", cat1_id);
                    mParams.put("brand_id", brand_id);
                    mParams.put("space_id", space_id);
                    mParams.put("style_id", style_id);
                    mParams.put("call_id", call_id);
                    mParams.put("price", price);
                    searchGoodsResultPre.loadDataModel(true);
                    searchGoodsResultPre.search(mParams);
                    break;
            }
        }
        //QQ分享回调
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareUiListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same backward slide as the back icon.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onShareItemClick(int position) {
        // Positions 0 and 1 go to WeChat with 0 or 1 as the first argument, 2 to QQ and 3 to
        // Qzone; other positions do nothing. All share the same title, text and list link.
        switch (position) {
            case 0:
                wxShared.shareUrl(0, this, shoplistUrl, "示例商城",
                        "示例商城优选商品,总有一款适合您", null);
                break;
            case 1:
                wxShared.shareUrl(1, this, shoplistUrl, "示例商城",
                        "示例商城优选商品,总有一款适合您", null);
                break;
            case 2:
                qqShare.shareToQQ("示例商城", "示例商城优选商品,总有一款适合您", shoplistUrl);
                break;
            case 3:
                qqShare.shareToQzone("示例商城", "示例商城优选商品,总有一款适合您", shoplistUrl);
                break;
        }
    }


    @Override
    protected void onPause() {
        // Unregisters before super, mirroring onResume.
        wxShared.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

/*
 * Shows goods search results as a paged two-column grid or a single-column list, and lets the user
 * re-query by keyword, sort order or a separate filter screen. The INSERT_TYPE intent extra fixes
 * a base filter and the item layout style. mParams collects the request parameters, every fresh
 * query resets page to 1 before calling searchNewGoods, and load-more raises page by one. Results
 * come back through loadNewGoodsResultListSucceed or loadEmpty, which replace or extend mGoodsList
 * and drive whichever adapter is current. The sort bar exists twice, once as a list header and
 * once pinned on top, and clicks restyle both copies. The share dialog sends a goods-list link to
 * WeChat or QQ.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.activity.ClassifyGroupActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.GoodsNewItemAdapter;
import com.meltavex.evmenia.activity.home.adapter.GoodsNewListItemAdapter;
import com.meltavex.evmenia.activity.home.adapter.HeaderProductLayout;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsResultPre;
import com.meltavex.evmenia.activity.home.presenter.SearchGoodsResultPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.DividerItemDecoration;
import com.meltavex.evmenia.customview.GridDecoration;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.qqapi.QQShareUiListener;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SearchKeyUtil;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * 搜索结果商品页
 */
public class SearchGoodsNewResultActivity extends BaseActivity implements View.OnClickListener,
        SearchGoodsResultView, View.OnKeyListener,
        ShareDialog.OnShareClickListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = SearchGoodsResultActivity.class.getSimpleName();
    /**
     * Intent extra key: read in initData to pick the base filter, and also sent with value 1 when
     * opening the filter screen.
     */
    public static final String INSERT_TYPE = "insert_type";
    /**
     * Replaced with a new grid or linear manager each time changeListFormCurrentType rebuilds the
     * list.
     */
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Cleared after the first successful result, so the ad banner is requested only once per
     * screen.
     */
    private boolean firstLoadAD = true;
    /**
     * List shown by the current adapter; page 1 replaces it and later pages append to it in place,
     * so the adapter must be showing this same list for notifyDataSetChanged to reveal the new
     * items.
     */
    private List<GoodsInfo> mGoodsList = new ArrayList<>();
    private RecyclerView gv_goods_result;
    /**
     * List header that holds the in-list copy of the sort bar; its getDistanceY() is compared with
     * imageY to decide whether the pinned bar is shown.
     */
    private HeaderProductLayout mHeaderView;
    /**
     * Views of the pinned sort bar; the *_head fields below are the matching views inside
     * mHeaderView.
     */
    private TextView tv_synthesize, tv_sales, tv_price, tv_screen;
    private TextView tv_synthesize_head, tv_sales_head, tv_price_head, tv_screen_head;
    private ImageView im_price, im_price_head;
    private ImageView iv_change_list, iv_new_goods_banner, iv_change_list_head;
    private LinearLayout lay_ll_price, lay_ll_change_style, lay_ll_screen, ll_head_filter;
    private LinearLayout lay_ll_price_head, lay_ll_change_style_head, lay_ll_screen_head;
    /**
     * Value sent as the "sort" parameter: "synthesize", "sales_volume", "price_asc" or
     * "price_desc", as set in onClick.
     */
    private String sort = "synthesize";
    /**
     * True means the next price tap sorts ascending; every other bar tap sets it back to true, so
     * price sorting always starts ascending after another sort was chosen.
     */
    private boolean isClickPrice = true;
    private GoodsNewItemAdapter goodsNewItemAdapter;
    private GoodsNewListItemAdapter goodsNewListItemAdapter;
    /**
     * Request parameters shared by all queries; keys stay in place across sorts, filters and
     * load-more until onKey clears the map.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private String userHash;
    private SearchGoodsResultPre searchGoodsResultPre;
    private boolean isSalePrice = false;
    private boolean isHoteSale = false;
    private boolean isNewProduct = false;
    private boolean isRedemption = false;
    private boolean isShareBill = false;
    private ArrayList<GoodsInfo> mGoodsInfo = null;
    private WXShare wxShared;
    private QQShareUiListener qqShareUiListener;
    private QQShare qqShare;
    private AppCompatImageView ic_article_share;
    /**
     * Link shared by every share target, built from the API base URL.
     */
    private String shoplistUrl;
    private TextView tv_no_data;
    private EditText et_search_key;
    private GridDecoration gridItemDecoration;
    private DividerItemDecoration listItemDecoration;
    private View headview;

    /**
     * Values for currentLayoutFromType; initData may also set it to 3, and
     * changeListFormCurrentType, onKey and loadAd branch on it.
     */
    public static final int TYPE_SEARCH_KEY = 0;
    public static final int TYPE_HOME_STYLE = 1;
    public static final int TYPE_GROUP_STYLE = 2;
    private int currentLayoutFromType = TYPE_HOME_STYLE;
    /**
     * 1-based page sent with each request; reset to 1 for every fresh query and raised by one on
     * load-more.
     */
    private int page = 1;  //页数
    private boolean aDShowVisibility = true;
    /**
     * Last screen Y of the pinned sort bar, refreshed whenever the scroll state changes.
     */
    private int imageY = 0;     //筛选头部在屏幕上的Y坐标
    /**
     * 1 selects the grid adapter, 2 the list adapter; toggled by the layout switch button.
     */
    private int currentListType = 1; //默认是grid  1:grid 2:list 记住当前用户选择的列表布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_goods_result);
        // The stored "hash" value, or an empty string, goes into mParams before initView because
        // initView sends the first request with these parameters.
        userHash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", userHash);
        initView();
    }

    /**
     * 从不同的上一级页面初始化数据
     */
    private void initData() {
        // With no extra the default 0 matches no case, so no base filter is added and
        // currentLayoutFromType stays TYPE_HOME_STYLE.
        int typeName = getIntent().getIntExtra(INSERT_TYPE, 0);
        switch (typeName) {
            // Value 10 limits results with is_saleprice=true and uses the group item layouts;
            // onKey re-adds this parameter after it clears the map.
            case 10:
                mParams.put("is_saleprice", true);
                isSalePrice = true;
                currentLayoutFromType = TYPE_GROUP_STYLE;
                break;
            // Value 15 sends new_goods as the string "true" and selects layout type 3, which has
            // its own item layouts.
            case 15:
                mParams.put("new_goods", "true");
                currentLayoutFromType = 3;
                break;
        }
    }

    /**
     * Order matters: the presenter, headview and mHeaderView must all exist before
     * changeListFormCurrentType attaches them as adapter headers, and the adapter must exist
     * before the first request, because the result callbacks call it.
     */
    private void initView() {
        ll_head_filter = findViewById(R.id.ll_head);

        ImageView im_back = findViewById(R.id.im_back);
        et_search_key = findViewById(R.id.et_search_key);
        ic_article_share = findViewById(R.id.ic_article_share);
        ic_article_share.setOnClickListener(this);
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
        // Base URL plus a fixed path, reused for all four share targets.
        shoplistUrl = MyApplication.instance.getApiUrl() + "/Mobile/Goods/goods_list";
        tv_no_data = findViewById(R.id.tv_no_data);
        // The header's sort views use the same ids as the pinned bar, so the single onClick switch
        // handles taps from either copy.
        mHeaderView = new HeaderProductLayout(this);
        tv_synthesize_head = mHeaderView.findViewById(R.id.tv_synthesize);
        tv_sales_head = mHeaderView.findViewById(R.id.tv_sales);
        tv_price_head = mHeaderView.findViewById(R.id.tv_price);
        im_price_head = mHeaderView.findViewById(R.id.im_price);
        lay_ll_price_head = mHeaderView.findViewById(R.id.lay_ll_price);
        lay_ll_screen_head = mHeaderView.findViewById(R.id.lay_ll_screen);
        tv_screen_head = mHeaderView.findViewById(R.id.tv_screen);
        lay_ll_change_style_head = mHeaderView.findViewById(R.id.lay_ll_change_style);
        iv_change_list_head = mHeaderView.findViewById(R.id.iv_change_list);

        tv_synthesize = findViewById(R.id.tv_synthesize);
        tv_sales = findViewById(R.id.tv_sales);
        tv_price = findViewById(R.id.tv_price);
        im_price = findViewById(R.id.im_price);
        lay_ll_price = findViewById(R.id.lay_ll_price);
        lay_ll_change_style = findViewById(R.id.lay_ll_change_style);
        lay_ll_screen = findViewById(R.id.lay_ll_screen);
        tv_screen = findViewById(R.id.tv_screen);
        iv_change_list = findViewById(R.id.iv_change_list);
        gv_goods_result = findViewById(R.id.gv_goods_result);
        im_back.setOnClickListener(this);
        et_search_key.setOnKeyListener(this);
        et_search_key.setOnClickListener(this);
        tv_synthesize.setOnClickListener(this);
        tv_sales.setOnClickListener(this);
        im_price.setOnClickListener(this);
        lay_ll_price.setOnClickListener(this);
        lay_ll_screen.setOnClickListener(this);
        lay_ll_price.setOnClickListener(this);
        tv_synthesize_head.setOnClickListener(this);
        tv_sales_head.setOnClickListener(this);
        im_price_head.setOnClickListener(this);
        lay_ll_price_head.setOnClickListener(this);
        lay_ll_screen_head.setOnClickListener(this);
        lay_ll_change_style_head.setOnClickListener(this);
        lay_ll_change_style.setOnClickListener(this);
        searchGoodsResultPre = new SearchGoodsResultPreImpl(this);
        checkCurrentListType();
        initData();  //初始化页面数据
        // Banner header inflated with no parent, so it can be attached as an adapter header.
        headview = LayoutInflater.from(SearchGoodsNewResultActivity.this).inflate(R.layout.header_img, null);
        iv_new_goods_banner = headview.findViewById(R.id.iv_new_goods_banner);
        // The RecyclerView still has no layout manager here, so changeListFormCurrentType reads
        // none and restores scroll position 0.
        mLayoutManager = new LinearLayoutManager(this);
        changeListFormCurrentType(currentListType, gv_goods_result, mGoodsList);
        page = 1;
        // loadDataModel(true) comes before every query that restarts at page 1, and
        // loadDataModel(false) before load-more requests.
        searchGoodsResultPre.loadDataModel(true);
        searchGoodsResultPre.searchNewGoods(mParams, page);
        // Keeps the pinned sort bar in step with the in-list header: its Y is sampled when
        // scrolling starts or stops, and each scroll step shows or hides it.
        gv_goods_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getLocationOnScreen fills x at index 0 and y at index 1; only y is kept.
                int[] location = new int[2];
                ll_head_filter.getLocationOnScreen(location);
                int y = location[1];
                imageY = y;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mHeaderView == null) {
                    return;
                }
                // For example, with imageY 200 a header distance of 150 shows the pinned bar and
                // 260 hides it, moving it back to y 0.
                if (mHeaderView.getDistanceY() <= imageY) {
                    ll_head_filter.setVisibility(View.VISIBLE);
                } else {
                    ll_head_filter.setY(0);
                    ll_head_filter.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // Registers the WeChat share receiver while the screen is in front; onPause unregisters
        // it.
        wxShared.register();
        super.onResume();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the Enter key's ACTION_UP, so one press sends one search instead of one for
        // the down event and one for the up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // 关闭软键盘
            SystemUtil.dismissKeyBorwd(SearchGoodsNewResultActivity.this);
            String searchKey = et_search_key.getText().toString();
            searchGoodsResultPre.loadDataModel(true);
            // Clearing drops the earlier sort, filter ids and keyword, so the base filter for the
            // layout type and the hash must be put back before the request.
            mParams.clear();
            if (currentLayoutFromType == TYPE_GROUP_STYLE) {
                mParams.put("is_saleprice", true);
            } else if (currentLayoutFromType == 3) {
                mParams.put("new_goods", "true");
            }
            mParams.put("search_key", searchKey);
            mParams.put("hash", userHash);
            page = 1;
            searchGoodsResultPre.searchNewGoods(mParams, 1);
            SearchKeyUtil.saveSearchKey(searchKey);
            // Returning false lets the edit text still handle the key event.
            return false;
        }
        return false;
    }

    @Override
    public void loadAdResult(String adUrl) {
        aDShowVisibility = true;
        iv_new_goods_banner.setVisibility(View.VISIBLE);
        // Shows the banner and loads the ad image into it with xUtils and the fit-XY options.
        x.image().bind(iv_new_goods_banner, adUrl, ImageUtils.InsideOptionFitXY());
    }

    @Override
    public void loadADFailed() {
        aDShowVisibility = false;
        // Hides the banner header when the ad request fails, so the list starts at the sort bar.
        iv_new_goods_banner.setVisibility(View.GONE);
    }

    @Override
    public void loadResultListSucceed(List<GoodsInfo> mGoodsListResult) {

    }

    @Override
    public void loadError(boolean isFromFrist) {

    }

    @Override
    public void loadNewGoodsResultListSucceed(List<GoodsInfo> mGoodsListResult) {
        // Copies the result so appending later pages never changes the list the presenter passed
        // in.
        ArrayList<GoodsInfo> mGoodsInfo = new ArrayList<>(mGoodsListResult);
        checkCurrentListType();
        // Page 1 replaces the data; later pages append, e.g. 20 shown items plus a 20-item page 2
        // gives 40, after which loadMoreComplete lets the adapter ask for page 3.
        if (page == 1) {
            mGoodsList = mGoodsInfo;
            if (currentListType == 1) {
                goodsNewItemAdapter.setNewData(mGoodsList);   //刷新数据
            } else {
                goodsNewListItemAdapter.setNewData(mGoodsList);   //刷新数据
            }
        } else {
            mGoodsList.addAll(mGoodsInfo);
            if (currentListType == 1) {
                goodsNewItemAdapter.notifyDataSetChanged();
                goodsNewItemAdapter.loadMoreComplete();
            } else {
                goodsNewListItemAdapter.notifyDataSetChanged();
                goodsNewListItemAdapter.loadMoreComplete();
            }
        }
        // Any successful page hides the empty-result text that loadEmpty may have shown.
        tv_no_data.setVisibility(View.GONE);
        gv_goods_result.setVisibility(View.VISIBLE);
        if (firstLoadAD) {
            // The ad request passes the layout type, so each entry style can get its own banner.
            searchGoodsResultPre.loadAd(currentLayoutFromType);
        }
        firstLoadAD = false;
    }

    @Override
    public void loadEmpty(boolean isFromFrist) {
        // An empty first page swaps the list for the no-data text; an empty later page calls
        // loadMoreEnd, which stops further load-more requests.
        if (isFromFrist) {
            gv_goods_result.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            if (currentListType == 1) {
                goodsNewItemAdapter.loadMoreEnd();
            } else {
                goodsNewListItemAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views in the pinned bar and in the header copy share ids, so each case serves taps from
        // both.
        switch (v.getId()) {
            case R.id.et_search_key:   //搜索的view
                // Makes the search box focusable and focused when tapped, so the keyboard can be
                // used for a new keyword.
                et_search_key.setFocusable(true);
                et_search_key.setFocusableInTouchMode(true);
                et_search_key.requestFocus();
                et_search_key.requestFocusFromTouch();
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_synthesize:
                // Default sort: highlights this tab in both bars, resets both price arrows and
                // restarts from page 1.
                sort = "synthesize";
                isClickPrice = true;
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_sales.setTextColor(getResources().getColor(R.color.color_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_black));

                tv_screen.setTextColor(getResources().getColor(R.color.color_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);

                tv_synthesize_head.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_sales_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_price_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen_head.setTextColor(getResources().getColor(R.color.color_black));
                im_price_head.setImageResource(R.mipmap.icon_price_normal);

                searchGoodsResultPre.loadDataModel(true);
                mParams.put("sort", sort);
                page = 1;
                searchGoodsResultPre.searchNewGoods(mParams, 1);
                break;
            case R.id.tv_sales:
                // Sales sort: same restyling as the default tab, then a fresh page-1 query with
                // "sales_volume".
                sort = "sales_volume";
                isClickPrice = true;
                tv_sales.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen.setTextColor(getResources().getColor(R.color.color_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);

                tv_sales_head.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_price_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen_head.setTextColor(getResources().getColor(R.color.color_black));
                im_price_head.setImageResource(R.mipmap.icon_price_normal);

                searchGoodsResultPre.loadDataModel(true);
                mParams.put("sort", sort);
                page = 1;
                searchGoodsResultPre.searchNewGoods(mParams, page);
                break;
            // Each price tap flips direction: first tap "price_asc" with the up arrow, second
            // "price_desc" with the down arrow, third ascending again, unless another tab reset
            // isClickPrice in between.
            case R.id.lay_ll_price:
                tv_price.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_black));
                tv_sales.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen.setTextColor(getResources().getColor(R.color.color_black));

                tv_price_head.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_sales_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen_head.setTextColor(getResources().getColor(R.color.color_black));

                searchGoodsResultPre.loadDataModel(true);
                page = 1;
                if (isClickPrice) {
                    sort = "price_asc";
                    isClickPrice = false;
                    im_price.setImageResource(R.mipmap.icon_price_top);
                    im_price_head.setImageResource(R.mipmap.icon_price_top);
                    mParams.put("sort", sort);
                    searchGoodsResultPre.searchNewGoods(mParams, page);
                } else {
                    sort = "price_desc";
                    isClickPrice = true;
                    im_price.setImageResource(R.mipmap.icon_price_down);
                    im_price_head.setImageResource(R.mipmap.icon_price_down);
                    mParams.put("sort", sort);
                    searchGoodsResultPre.searchNewGoods(mParams, page);
                }
                break;
            // Toggles between grid (1) and list (2) and rebuilds the RecyclerView around the goods
            // already loaded; no new request is sent.
            case R.id.lay_ll_change_style:
                isClickPrice = true;
                tv_screen.setTextColor(getResources().getColor(R.color.color_black));
                tv_screen_head.setTextColor(getResources().getColor(R.color.color_black));
                if (currentListType == 1) {
                    currentListType = 2;
                    iv_change_list.setImageResource(R.mipmap.iv_list);
                    iv_change_list_head.setImageResource(R.mipmap.iv_list);
                } else {
                    currentListType = 1;
                    iv_change_list.setImageResource(R.mipmap.iv_gride);
                    iv_change_list_head.setImageResource(R.mipmap.iv_gride);
                }
                changeListFormCurrentType(currentListType, gv_goods_result, mGoodsList);

                break;
            // Opens the filter screen with request code 2; the chosen ids come back in
            // onActivityResult and trigger a new query.
            case R.id.lay_ll_screen:
                isClickPrice = true;
                tv_screen.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize.setTextColor(getResources().getColor(R.color.color_black));
                tv_sales.setTextColor(getResources().getColor(R.color.color_black));
                tv_price.setTextColor(getResources().getColor(R.color.color_black));
                im_price.setImageResource(R.mipmap.icon_price_normal);

                tv_screen_head.setTextColor(getResources().getColor(R.color.color_theam_brown));
                tv_synthesize_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_sales_head.setTextColor(getResources().getColor(R.color.color_black));
                tv_price_head.setTextColor(getResources().getColor(R.color.color_black));
                im_price_head.setImageResource(R.mipmap.icon_price_normal);
                Intent intent = new Intent(this, ClassifyGroupActivity.class);
                intent.putExtra(INSERT_TYPE, 1);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ic_article_share:
                // The dialog reports the chosen target through onShareItemClick.
                new ShareDialog(this, this).showMyDialog();
                break;
        }
    }

    /**
     * 改变列表样式
     */
    private void changeListFormCurrentType(int currentListType, final RecyclerView gv_list, List<GoodsInfo> mGoods) {
        // Divider color for the grid decoration; the list branch uses its own color.
        int divider = getResources().getColor(R.color.color_theam_bg_grey);
        // Remembers the first fully visible item before the layout manager is replaced, so the
        // same item can be scrolled back into view at the end; the cast also covers
        // GridLayoutManager, which extends LinearLayoutManager.
        int firstPosition = 0;
        if (gv_list.getLayoutManager() != null) {
            firstPosition = ((LinearLayoutManager) gv_list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        if (currentListType == 1) {  //grid 布局
            // Only one decoration kind may apply at a time, so the list divider is removed before
            // the grid spacing is added.
            if (listItemDecoration != null) {
                gv_list.removeItemDecoration(listItemDecoration);
            }
            // Two columns per row.
            mLayoutManager = new GridLayoutManager(this, 2);
            gv_list.setLayoutManager(mLayoutManager);
            gv_list.setHasFixedSize(true);
            if (gridItemDecoration == null) {
                gridItemDecoration = new GridDecoration(this, 10, divider) {
                    @Override
                    public boolean[] getItemSidesIsHaveOffsets(int position) {
                        boolean[] sides = new boolean[]{false, false, false, false};
                        //第一项不偏移
                        if (position != 0) {
                            switch (position % 2) {
                                case 0:
                                    sides[0] = true;
                                    sides[3] = true;
                                    break;
                                case 1:
                                    sides[2] = true;
                                    sides[3] = true;
                                    break;
                            }
                        }
                        return sides;
                    }
                };
                gv_list.addItemDecoration(gridItemDecoration);
            } else {
                gv_list.addItemDecoration(gridItemDecoration);
            }
            //添加或者更新数据源
            gv_list.removeView(headview);
            gv_list.removeView(mHeaderView);
            // The adapter of the other style drops its headers and is released, so headview and
            // mHeaderView are free to join this adapter's header list.
            switch (currentLayoutFromType) {
                case TYPE_GROUP_STYLE:
                    if (goodsNewListItemAdapter != null) {
                        goodsNewListItemAdapter.removeAllHeaderView();
                        goodsNewListItemAdapter = null;
                    }
                    if (goodsNewItemAdapter == null) {
                        // Group style uses the sale-price item layout; the banner goes at header
                        // index 0 and the sort bar at index 1.
                        goodsNewItemAdapter = new GoodsNewItemAdapter(R.layout.item_goods_sale_price, mGoods, currentLayoutFromType);
                        goodsNewItemAdapter.addHeaderView(headview, 0);
                        goodsNewItemAdapter.addHeaderView(mHeaderView, 1);
                        gv_list.setAdapter(goodsNewItemAdapter);
                    } else {
                        goodsNewItemAdapter.setNewData(mGoods);
                        gv_list.setAdapter(goodsNewItemAdapter);
                    }
                    break;
                case 3:
                    if (goodsNewListItemAdapter != null) {
                        goodsNewListItemAdapter.removeAllHeaderView();
                        goodsNewListItemAdapter = null;
                    }
                    if (goodsNewItemAdapter == null) {
                        // Layout type 3 uses its own new-product item layout, with the same header
                        // order as the group style.
                        goodsNewItemAdapter = new GoodsNewItemAdapter(R.layout.item_goods_sale_new_project, mGoods, currentLayoutFromType);
                        goodsNewItemAdapter.removeAllHeaderView();
                        goodsNewItemAdapter.addHeaderView(headview, 0);
                        goodsNewItemAdapter.addHeaderView(mHeaderView, 1);
                        gv_list.setAdapter(goodsNewItemAdapter);
                    } else {
                        goodsNewItemAdapter.setNewData(mGoods);
                        gv_list.setAdapter(goodsNewItemAdapter);
                    }
                    break;
            }
            // Tapping a goods item opens its detail page with the good_id extra and a slide-in
            // animation.
            goodsNewItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                    Intent intent = new Intent(SearchGoodsNewResultActivity.this, GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", goodsInfo.getGoods_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            // Load-more asks for the next page with the same parameters, refreshing search_key
            // from the box, empty if blank, so the text currently typed is what gets searched.
            goodsNewItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page = page + 1;
                    String searchKey = et_search_key.getText().toString();
                    searchGoodsResultPre.loadDataModel(false);
                    mParams.put("search_key", TextUtils.isEmpty(searchKey)?"":searchKey);
                    searchGoodsResultPre.searchNewGoods(mParams, page);
                }
            }, gv_list);
        } else {  //列表布局
            // List branch: mirrors the grid branch with a linear manager, the list divider and the
            // list item layouts.
            mLayoutManager = new LinearLayoutManager(this);
            int dividerPadding = getResources().getColor(R.color.white_fdfdfe);
            gv_list.setLayoutManager(mLayoutManager);
            gv_list.setHasFixedSize(true);
            if (gridItemDecoration != null) {
                gv_list.removeItemDecoration(gridItemDecoration);
            }
            if (listItemDecoration == null) {
                // Created once and kept, so switching back and forth re-adds the same decoration
                // instead of creating new ones.
                listItemDecoration = new DividerItemDecoration(SearchGoodsNewResultActivity.this, 1, dividerPadding, 5);
                gv_list.addItemDecoration(listItemDecoration);
            } else {
                gv_list.addItemDecoration(listItemDecoration);
            }
            gv_list.removeView(headview);
            gv_list.removeView(mHeaderView);
            switch (currentLayoutFromType) {
                case TYPE_GROUP_STYLE:
                    if (goodsNewItemAdapter != null) {
                        goodsNewItemAdapter.removeAllHeaderView();
                        goodsNewItemAdapter = null;
                    }
                    if (goodsNewListItemAdapter == null) {
                        // Group style list rows use the sale-price list layout, with the banner
                        // and sort bar as headers 0 and 1.
                        goodsNewListItemAdapter = new GoodsNewListItemAdapter(R.layout.item_goods_sale_price_list, mGoods, currentLayoutFromType);
                        goodsNewListItemAdapter.addHeaderView(headview, 0);
                        goodsNewListItemAdapter.addHeaderView(mHeaderView, 1);
                        gv_list.setAdapter(goodsNewListItemAdapter);
                    } else {
                        goodsNewListItemAdapter.setNewData(mGoods);
                        gv_list.setAdapter(goodsNewListItemAdapter);
                    }
                    break;
                case 3:
                    if (goodsNewItemAdapter != null) {
                        goodsNewItemAdapter.removeAllHeaderView();
                        goodsNewItemAdapter = null;
                    }
                    if (goodsNewListItemAdapter == null) {
                        // Layout type 3 list rows use the new-product list layout.
                        goodsNewListItemAdapter = new GoodsNewListItemAdapter(R.layout.item_goods_sale_new_project_list, mGoods, currentLayoutFromType);
                        goodsNewListItemAdapter.addHeaderView(headview, 0);
                        goodsNewListItemAdapter.addHeaderView(mHeaderView, 1);
                        gv_list.setAdapter(goodsNewListItemAdapter);
                    } else {
                        goodsNewListItemAdapter.setNewData(mGoods);
                        gv_list.setAdapter(goodsNewListItemAdapter);
                    }
                    break;
            }
            goodsNewListItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                    Intent intent = new Intent(SearchGoodsNewResultActivity.this, GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", goodsInfo.getGoods_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            // Same load-more handling as the grid branch, bound to this adapter and RecyclerView.
            goodsNewListItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page = page + 1;
                    String searchKey = et_search_key.getText().toString();
                    searchGoodsResultPre.loadDataModel(false);
                    mParams.put("search_key", TextUtils.isEmpty(searchKey)?"":searchKey);
                    searchGoodsResultPre.searchNewGoods(mParams, page);
                }
            }, gv_list);
        }
        // Restores the item remembered before the switch, e.g. item 6 stays in view when going
        // from grid to list.
        gv_list.scrollToPosition(firstPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the filter screen opened with request code 2: its six ids overwrite the
        // matching keys, while sort and search_key stay, and the query restarts at page 1.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String cat1_id = data.getStringExtra("cat1_id");
            String brand_id = data.getStringExtra("brand_id");
            String space_id = data.getStringExtra("space_id");
            String style_id = data.getStringExtra("style_id");
            String call_id = data.getStringExtra("call_id");
            String price = data.getStringExtra("price");
            searchGoodsResultPre.loadDataModel(true);
            page = 1;
            mParams.put("cat1_id", cat1_id);
            mParams.put("brand_id", brand_id);
            mParams.put("space_id", space_id);
            mParams.put("style_id", style_id);
            mParams.put("call_id", call_id);
            mParams.put("price", price);
            searchGoodsResultPre.searchNewGoods(mParams, page);
        }
        // QQ回调
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareUiListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide, mirroring the in_from_right/out_to_left animation used when opening
        // screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onShareItemClick(int shareType) {
        // 0 and 1 share the link to WeChat with scene 0 or 1, 2 sends it to a QQ friend, 3 to
        // Qzone; any other value does nothing.
        switch (shareType) {
            case 0: //微信好友
                wxShared.shareUrl(0, SearchGoodsNewResultActivity.this, shoplistUrl, "示例好店", "示例好店优选商品,总有一款适合您", null);
                break;
            case 1: //微信朋友圈
                wxShared.shareUrl(1, SearchGoodsNewResultActivity.this, shoplistUrl, "示例好店", "示例好店优选商品,总有一款适合您", null);
                break;
            case 2:  // qq好友
                qqShare.shareToQQ("示例好店", "示例好店优选商品,总有一款适合您", shoplistUrl);
                break;
            case 3:  //qq空间
                qqShare.shareToQzone("示例好店", "示例好店优选商品,总有一款适合您", shoplistUrl);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the register call in onResume.
        wxShared.unregister();
        super.onPause();
    }

    private void checkCurrentListType() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Fast repeated taps are ignored, and any failure to read the tapped item is caught and
        // printed instead of closing the screen.
        if (!CommonUtils.isFastDoubleClick()) {
            try {
                GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
                Intent intent = new Intent(this, GoodsIntroduceActivity.class);
                intent.putExtra("good_id", goodsInfo.getGoods_id());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

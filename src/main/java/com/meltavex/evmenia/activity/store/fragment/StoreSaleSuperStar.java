/*
 * Shows one store page section either as a web page or as a paged two-column goods grid, selected
 * by the type string in the fragment arguments. newInstance stores link, type and store id,
 * onCreate reads them, and initView during onCreateView switches on the type: "1" loads a composed
 * server URL into the WebView, "2" sets up the grid and requests page 1 from the presenter.
 * Presenter callbacks then replace the list for page 1 or append for later pages, driven by the
 * shared page counter. onDestroyView detaches and destroys the WebView.
 */
package com.meltavex.evmenia.activity.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.store.activity.StoreOtherShopView;
import com.meltavex.evmenia.activity.store.adapter.StoreGoodsItemForTypeAdapter;
import com.meltavex.evmenia.activity.store.presenter.StoreOtherShopPre;
import com.meltavex.evmenia.activity.store.presenter.StoreOtherShopPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.SpaceItemDecoration;
import com.meltavex.evmenia.entity.StoreGoods;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.List;

/**
 * Receives presenter results as StoreOtherShopView and handles taps on grid items.
 */
public class StoreSaleSuperStar extends BaseFragment implements StoreOtherShopView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Keys shared only by newInstance and onCreate; they differ from the other store fragment's
     * keys.
     */
    private static final String STORE_LINK = "store_sale_link";
    private static final String STORE_TYPE = "store_sale_type";
    private static final String STORE_ID = "store_sale_shop_id";
    /**
     * The value given to newInstance as url; used as the link_data path part for type "1" and as
     * the link parameter of goods requests for type "2".
     */
    private String link;
    private String url;
    private String store_type;
    private String store_id;

    private RecyclerView recyclerView;
    private WebView tv_rich_content;

    private NestedScrollView nestScrollView;

    private StoreOtherShopPre storeOtherShopPre;

    private StoreGoodsItemForTypeAdapter storeGoodsItemAdapter;

    //fragment是否初始化
    private boolean isPrepared;
    //fragment是否可见
    private boolean isVisible;
    //数据第一次加载
    private boolean isFirst = true;
    //当前页
    private int page = 1;


    /**
     * Puts all three values into arguments so onCreate can restore them after re-creation.
     */
    public static Fragment newInstance(String url, String type, String shop_id) {

        Bundle bundle = new Bundle();
        bundle.putString(STORE_LINK, url);
        bundle.putString(STORE_TYPE, type);
        bundle.putString(STORE_ID, shop_id);

        StoreSaleSuperStar fragment = new StoreSaleSuperStar();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built by newInstance, so these reads rely
        // on that factory.
        link = getArguments().getString(STORE_LINK);
        store_id = getArguments().getString(STORE_ID);
        store_type = getArguments().getString(STORE_TYPE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after onCreateView has run, so the lazyLoad guard can only pass once the views
        // exist.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A visible hint goes to lazyLoad, a hidden one clears the WebView cache.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onInvisible() {
        // The WebView is null when the hint arrives before the view is created.
        if (tv_rich_content != null) tv_rich_content.clearCache(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming does not deliver a new hint, so the visible path is replayed here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 设置懒加载
     */
    private void lazyLoad() {
        //做了防止第二次进入到这个页面重新加载了数据
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }

        // Later visibility changes stop at the guard; the actual loading already started in
        // initView.
        isFirst = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_other_page, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
        tv_rich_content = (WebView) rootView.findViewById(R.id.tv_rich_content);
        nestScrollView = (NestedScrollView) rootView.findViewById(R.id.nestScrollView);

        // No empty check here; only "1" and "2" do anything, and any other value leaves the
        // layout's default visibility.
        switch (store_type) {
            //富文本编辑
            case "1":
                //加载网页
                nestScrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tv_rich_content.setVisibility(View.VISIBLE);
                tv_rich_content.setLayerType(View.LAYER_TYPE_NONE, null);
                // For example store_id "7" and link "abc" yield the API base followed by
                // "/Shopapi/Decoration/content_info/store_id/7/link_data/abc".
                url = MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/content_info/store_id/"
                        + store_id + "/link_data/" + link;
                initWebView();
                break;
            //加载商品
            case "2":
                tv_rich_content.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                nestScrollView.setVisibility(View.GONE);

                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);

                // Two columns in vertical order, not reversed.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new SpaceItemDecoration(10, 2, true));
                int screenWH = GraphicUtil.getScreenWH(getActivity(), 0);
                storeGoodsItemAdapter = new StoreGoodsItemForTypeAdapter(screenWH, null);
                storeGoodsItemAdapter.setOnItemClickListener(this);
                storeGoodsItemAdapter.openLoadAnimation();
                recyclerView.setAdapter(storeGoodsItemAdapter);

                //加载更多
                storeGoodsItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Raising page first tells the callbacks this response belongs to a
                        // load-more and should be appended.
                        page += 1;
                        // The presenter field is read when this fires and is assigned further down
                        // in the same initView call.
                        storeOtherShopPre.loadShopInfoForGoods(store_id, "2", link, page);
                    }
                }, recyclerView);

                storeOtherShopPre = new StoreOtherShopPreImpl(this);
                // Page 1 makes the first success replace the adapter data.
                page = 1;
                storeOtherShopPre.loadShopInfoForGoods(store_id, "2", link, page);
                break;
        }

    }

    @Override
    public void loadShopOtherDataForGoodsSuccess(List<StoreGoods.GoodsBean> goods) {
        // Page 1 replaces the list; a later page, say 2, finishes the footer's loading state and
        // appends the goods.
        if (page != 1) {
            storeGoodsItemAdapter.loadMoreComplete();
            storeGoodsItemAdapter.addData(goods);
        } else {
            storeGoodsItemAdapter.setNewData(goods);
        }
    }

    @Override
    public void loadShopOtherDataFailured() {
        // A failure without a message ends load-more on later pages and shows nothing for page 1.
        if (page != 1) {
            storeGoodsItemAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadShopOtherDataFailured(String msg) {
        // Later pages end the load-more footer; page 1 shows the message as a toast when an
        // activity is attached.
        if (page != 1) {
            storeGoodsItemAdapter.loadMoreEnd();
        } else {
            if (getActivity() != null) {
                ToastUtil.show(getActivity().getApplicationContext(), msg);
            }
        }
    }

    @Override
    public void loadShopOtherDataForArticleSuccess(String article) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, which holds the GoodsBean items from the success
        // callback.
        StoreGoods.GoodsBean gb = (StoreGoods.GoodsBean) adapter.getData().get(position);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(),
                    GoodsIntroduceActivity.class);
            // The goods id string must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            intent.putExtra("good_id", Integer.valueOf(gb.getGoods_id()));
            getActivity().startActivity(intent);
            // Must follow startActivity to apply the slide-in transition to the new screen.
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Uses the url composed in the type "1" branch of initView.
        tv_rich_content.loadUrl(url);
        Log.i("StoreNewShopFragment",url);

        WebSettings settings = tv_rich_content.getSettings();

        settings.setJavaScriptEnabled(true);//是否支持JavaScript
        // Wide viewport plus overview mode fits the page width to the screen.
        settings.setUseWideViewPort(true);
        //Only fit screen
        settings.setLoadWithOverviewMode(true);
        //缩放操作
        settings.setBuiltInZoomControls(true);
        //隐藏webview缩放按钮
        settings.setDisplayZoomControls(false);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tv_rich_content != null) {
            // The WebView is removed from its parent before destroy so it is no longer part of the
            // view tree.
            ViewParent parent = tv_rich_content.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(tv_rich_content);
            }
            tv_rich_content.stopLoading();
            tv_rich_content.getSettings().setJavaScriptEnabled(false);
            tv_rich_content.clearHistory();
            tv_rich_content.clearView();
            tv_rich_content.removeAllViews();
            // Errors from destroy are ignored so view teardown always completes.
            try {
                tv_rich_content.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}

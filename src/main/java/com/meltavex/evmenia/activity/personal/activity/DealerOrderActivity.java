/*
 * Shows a paged list of dealer orders, each row holding a nested list of its goods. onCreate
 * stores the saved hash in the shared request map, builds the views and adapters, requests page 1,
 * and only then attaches the refresh and load-more listeners. Each request posts the current page
 * number, and each successful reply is parsed with Gson and appended to the adapter, so pages
 * accumulate until a refresh clears them. Tapping an order opens its detail screen by order_id,
 * and tapping a goods row inside an order opens the goods screen by good_id.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class DealerOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 下拉刷新，上拉加载更多
     */
    private SmartRefreshLayout smartRefresh;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 请求参数
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Backing list handed to mAdapter, so the adapter's clear and addAll calls change the rows
     * shown here.
     */
    private ArrayList<OrderInfo> mData = new ArrayList<>();
    private CommonAdapter<OrderInfo> mAdapter;
    private ListView lv_content;
    /**
     * Loading dialog shown while the first request runs; onFinished dismisses it.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_order);
        mProgress = ProgressDialog.show(this, null,
                getString(R.string.strive_loading), false, true);
        // The hash is read once and stays in mParams, so every later page request reuses it; only
        // the "page" entry changes between calls.
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        initView();
        // The first load starts before the listeners exist, with page still at its initial value
        // of 1.
        getAgentOrders();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        tv_title.setText("经销商订单");
        im_back.setOnClickListener(this);

        //初始化适配器
        mAdapter = new CommonAdapter<OrderInfo>(mData, R.layout.item_dealer_order) {
            @Override
            public void bindView(ViewHolder holder, OrderInfo obj) {
                // Each order row shows labelled text built from the order's fields; state and
                // commission text are shown as the server sends them.
                holder.setText(R.id.tv_order_number, "订单号：" + obj.getOrder_sn());
                holder.setText(R.id.tv_order_money, "订单总额：￥" + obj.getOrder_amount());
                holder.setText(R.id.tv_recipients, "收货人：" + obj.getConsignee());
                holder.setText(R.id.tv_order_time, obj.getAdd_time());
                holder.setText(R.id.tv_order_state, obj.getOrder_status_desc());
                holder.setText(R.id.commission_allot, obj.getCommission_allot());

                // Each order row gets a new inner adapter over its own goods list, so goods of one
                // order never show under another.
                ArrayList<GoodsInfo> goods_list = obj.getGoods_list();
                //初始化集合适配器
                holder.setAdapter(R.id.lv_content, new CommonAdapter<GoodsInfo>(goods_list,
                        R.layout.item_dealer_order_other) {
                    @Override
                    public void bindView(ViewHolder holder, GoodsInfo goodsInfo) {
                        ImageView iv_original = (ImageView) holder.getView(R.id.iv_original);
                        String original_img = goodsInfo.getOriginal_img();
                        // Image paths that lack the absolute-host prefix checked here are treated
                        // as relative and get the API base URL put in front, so that xUtils can
                        // load them.
                        if (!original_img.contains("http://s1")) {
                            original_img = MyApplication.instance.getApiUrl() + original_img;
                        }
                        x.image().bind(iv_original, original_img, ImageUtils.defaultOptions());
                        holder.setText(R.id.tv_name, goodsInfo.getGoods_name());
                        holder.setText(R.id.tv_model, "型号：" + goodsInfo.getMarque());
                        holder.setText(R.id.tv_texture, goodsInfo.getSpec_key_name());
                        holder.setText(R.id.tv_money, "￥" + goodsInfo.getGoods_price());
                        holder.setText(R.id.goods_num, "数量：" + goodsInfo.getGoods_num() + "件");
                    }
                });
                // The click listener is set again on the nested list every time a row is bound, so
                // a recycled row always opens the goods of the order it now shows.
                ListView mLv = (ListView) holder.getView(R.id.lv_content);
                //设置item的点击事件
                mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            // The item is read back from the nested adapter by position; any
                            // failure in the cast or the launch is only printed, so a bad tap
                            // cannot crash the screen.
                            GoodsInfo mGoodsInfo = (GoodsInfo) adapterView.getAdapter().getItem(position);
                            Intent intent = new Intent(DealerOrderActivity.this,
                                    GoodsIntroduceActivity.class);
                            intent.putExtra("good_id", mGoodsInfo.getGoods_id());
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The outer list shows orders; tapping a row passes its order_id to OrderDetailActivity.
        lv_content.setAdapter(mAdapter);
        //listView条目点击事件
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The order is taken from the adapter at the tapped position, which matches
                    // mData because the adapter is built over that list.
                    OrderInfo mOrderInfo = (OrderInfo) adapterView.getAdapter().getItem(position);
                    Intent intent = new Intent(DealerOrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id", mOrderInfo.getOrder_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                page = 1;
                // The rows are cleared before the new page 1 reply arrives, so the list is briefly
                // empty and is then refilled by addAll in onSuccess.
                mAdapter.clear();
                getAgentOrders();
                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // request has finished by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //上拉加载更多
                page++;
                // The page has already been incremented, so this call fetches the next page; for
                // example, after pages 1 and 2 have loaded it asks for page 3.
                getAgentOrders();
                // Like the refresh, the load-more indicator closes after a fixed 2000 ms delay
                // that does not depend on the reply.
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    /**
     * 获取经销会员订单列表
     */
    private void getAgentOrders() {
        // Writing "page" into the shared map replaces the previous value, so each request carries
        // only the current page number.
        mParams.put("page", page);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/agentOrders",
                mParams, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // A non-zero code shows the server's msg and returns without touching
                            // the list or the page counter.
                            if (jsonObject.getInt("code") != 0) {
                                ToastUtil.show(DealerOrderActivity.this.getApplicationContext(),
                                        jsonObject.getString("msg"));
                                return;
                            }
                            LogUtil.e(jsonObject.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson mGson = new Gson();
                            // The "data" array is mapped straight to OrderInfo objects by Gson;
                            // addAll appends them, so loaded pages build up in order.
                            OrderInfo[] infos = mGson.fromJson(jsonArray.toString(), OrderInfo[].class);
                            mAdapter.addAll(infos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // A failed load-more steps the page back so that the next pull asks for
                        // the same page again; for example, if page 3 fails, page returns to 2 and
                        // the next pull requests 3. Page 1 is never decremented.
                        if (page > 1) page--;
                        LogUtil.i(throwable.getMessage());
                        ToastUtil.show(DealerOrderActivity.this.getApplicationContext(), getString(R.string.error_network));
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        if (mProgress.isIndeterminate()) {
                            mProgress.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it goes through onBackPressed so that it plays the same
        // exit animation as the system back key.
        if (view.getId() == R.id.im_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the right-to-left animation used when opening
        // the detail screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

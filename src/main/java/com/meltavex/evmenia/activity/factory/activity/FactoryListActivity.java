/*
 * Lists sub-store orders for the status given in the launching intent, 20 per page, in a
 * pull-to-refresh ListView. Every resume triggers an auto-refresh, which resets to page 1 and
 * clears the list. Load-more requests the next page. A generation counter drops replies that
 * belong to an earlier refresh, and rollBackPage undoes a failed page step so the next load-more
 * asks for the same page again. Tapping an order row or its detail button opens
 * FactoryOrderDetailActivity with the order_id.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.SubStoreOrderInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.MathUtil;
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

public class FactoryListActivity extends BaseActivity implements FactoryListView, View.OnClickListener {

    private RelativeLayout lay_rl_no_data;
    private ImageView im_back;
    private TextView tv_title;

    private SmartRefreshLayout smartRefresh;
    private ListView lv_content;

    /**
     * Backing list handed to the order adapter when it is built in initView.
     */
    private ArrayList<SubStoreOrderInfo> mOrderInfos = new ArrayList<>();
    private CommonAdapter<SubStoreOrderInfo> mOrderInfoAdapter;
    private BaseDialog baseDialog;
    private ProgressDialog mProgress;
    private final Activity self = this;
    /**
     * Shared by all requests. hash and status are set once in onCreate, while page and limit are
     * overwritten on each getOrders call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * The 1-based page most recently requested. Refresh resets it to 1 and load-more raises it
     * before fetching.
     */
    private int page = 1;
    /**
     * Bumped on each refresh so replies to requests sent before it are ignored.
     */
    private int mGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_list);
        // Read once at creation. An absent value is sent as the empty default.
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        // The status defaults to 0 when the launching intent has no "status" extra.
        mParams.put("status", getIntent().getIntExtra("status", 0));
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a detail screen. It goes through the
        // refresh listener, so the list is reloaded from page 1.
        smartRefresh.autoRefresh();
    }

    private void getOrders() {
        // Captures the generation and page at send time, so the callback can tell whether a
        // refresh or another page step has happened since.
        final int generation = mGeneration;
        final int requestPage = page;
        mParams.put("page", page);
        mParams.put("limit", 20);
        // the session hash is left out of the log
        Log.i("jsh", "page=" + page + ", status=" + mParams.get("status"));
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/orders", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Example: a load-more is sent at generation 3, then a pull sets the
                    // generation to 4. The late reply for generation 3 is dropped, so it cannot
                    // append old rows to the cleared list.
                    if (generation != mGeneration) {
                        return;
                    }
                    // A non-zero code undoes the page step, shows the server's "msg", and passes
                    // the whole reply to LoginCheckUtils.
                    if (result.getInt("code") != 0) {
                        rollBackPage(generation, requestPage);
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                        return;
                    }
                    JSONArray jsonArray = result.getJSONArray("data");
                    // A non-empty page is appended and hides the no-data view. An empty page shows
                    // that view only when nothing is loaded at all, e.g. an empty first page.
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        SubStoreOrderInfo[] orderInfos = gson.fromJson(jsonArray.toString(), SubStoreOrderInfo[].class);
                        mOrderInfoAdapter.addAll(orderInfos);
                        lay_rl_no_data.setVisibility(View.GONE);
                    } else {
                        if (mOrderInfoAdapter.getDataSize() != 0) {
                            lay_rl_no_data.setVisibility(View.GONE);
                        } else {
                            lay_rl_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // A missing "code", "msg" or "data" key lands here. The error is only printed,
                    // and the list and no-data view stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike onSuccess, this path has no generation check of its own. rollBackPage
                // checks the generation, but the toast shows even for a stale request.
                rollBackPage(generation, requestPage);
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Undoes a load-more step only if nothing moved since the request was sent. Example: load-more
     * moves the page from 2 to 3 and the request fails, so the page goes back to 2 and the next
     * load-more asks for 3 again. If a second load-more already moved it to 4, it is left alone.
     * Page 1 is never decremented.
     */
    private void rollBackPage(int generation, int requestPage) {
        if (generation == mGeneration && page == requestPage && requestPage > 1) {
            page--;
        }
    }

    private void initListener() {
        //返回
        im_back.setOnClickListener(this);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The generation is bumped before the page is reset and the list cleared, so any
                // reply still in flight from before is ignored.
                mGeneration++;
                page = 1;
                mOrderInfoAdapter.clear();
                getOrders();
                // Closes the refresh header after a 2000 ms delay, independent of when the reply
                // arrives.
                refreshLayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the fetch, and rollBackPage reverses it if the request fails.
                page++;
                getOrders();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单列表");

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        lv_content = (ListView) findViewById(R.id.lv_content);
        lay_rl_no_data = (RelativeLayout) findViewById(R.id.lay_rl_no_data);
        baseDialog = new BaseDialog(this);
        mOrderInfoAdapter = new CommonAdapter<SubStoreOrderInfo>(mOrderInfos, R.layout.item_sub_store_order) {
            @Override
            public void bindView(ViewHolder holder, final SubStoreOrderInfo orderInfo) {
                holder.setText(R.id.tv_order_sn, "订单号：" + orderInfo.getOrder_sn());
                // The platform cost is formatted by MathUtil to two decimal places.
                holder.setText(R.id.tv_order_amount, "成本：" + "￥" + MathUtil.twoDecimalPointi(orderInfo.getPlatform_cost_amount()));
                holder.setText(R.id.tv_consignee, "收货人：" + orderInfo.getConsignee());
                holder.setText(R.id.tv_pay_time, "下单时间：" + orderInfo.getPay_time());
                holder.setText(R.id.tv_order_state, orderInfo.getOrder_status_code());
                // The detail button opens the same screen as tapping the row.
                holder.setOnClickListener(R.id.tv_order_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(self, FactoryOrderDetailActivity.class);
                        intent.putExtra("order_id", orderInfo.getOrder_id());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
                ArrayList<SubStoreOrderInfo.GoodsListBean> goods_list = (ArrayList<SubStoreOrderInfo.GoodsListBean>) orderInfo.getGoods_list();

                // A fresh inner adapter is built for each bind, listing the order's goods in the
                // row's own ListView.
                holder.setAdapter(R.id.lv_content, new CommonAdapter<SubStoreOrderInfo.GoodsListBean>(goods_list, R.layout.item_dealer_order_other_sub_store) {
                    @Override
                    public void bindView(ViewHolder holder, SubStoreOrderInfo.GoodsListBean goodsBeen) {
                        ImageView iv_original = (ImageView) holder.getView(R.id.iv_original);

                        // Loads the product image asynchronously through xUtils, using the default
                        // image options.
                        x.image().bind(iv_original, goodsBeen.getOriginal_img(), ImageUtils.defaultOptions());

                        holder.setText(R.id.tv_name, goodsBeen.getGoods_name());
                        holder.setText(R.id.tv_model, "型号：" + goodsBeen.getMarque());
                        holder.setText(R.id.tv_texture, goodsBeen.getSpec_key_name());
                        holder.setText(R.id.tv_money_sale, getString(R.string.symbol) + MathUtil.twoDecimalPointi(goodsBeen.getPlatform_cost_price()));

                    }
                });
                ListView lv_content = (ListView) holder.getView(R.id.lv_content);
            }
        };
        lv_content.setAdapter(mOrderInfoAdapter);
        //点击条目
        lv_content.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Row taps read the tapped item from the adapter. Any failure, such as a cast or a missing
     * item, is printed and ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                SubStoreOrderInfo item = (SubStoreOrderInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(FactoryListActivity.this, FactoryOrderDetailActivity.class);
                intent.putExtra("order_id", item.getOrder_id());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
        }
    }

    //返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse slide of the one used when opening detail screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * The empty state is driven instead by lay_rl_no_data in getOrders.
     */
    @Override
    public void loadEmpty(boolean success) {

    }

    @Override
    public void loadError(boolean success) {

    }

    /**
     * Dispatches on the button label it was built with. "立即支付" opens PayControlActivity with
     * order_data 1, "申请退款" opens ReturnGoodsActivity, and "返回" goes back. Every other label does
     * nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private String mBtnName;
        private SubStoreOrderInfo mOrderInfo;
        private GoodsInfo mGoodsInfo;

        MyOnClickListener(String btnName) {
            mBtnName = btnName;
        }

        MyOnClickListener(String btnName, SubStoreOrderInfo orderInfo) {
            mBtnName = btnName;
            mOrderInfo = orderInfo;
        }

        MyOnClickListener(String btnName, SubStoreOrderInfo orderInfo, GoodsInfo goodsInfo) {
            mBtnName = btnName;
            mOrderInfo = orderInfo;
            mGoodsInfo = goodsInfo;
        }

        @Override
        public void onClick(View v) {
            // A switch on a String compares with equals, and a null label throws
            // NullPointerException.
            switch (mBtnName) {
                case "立即支付": {
                    Intent intent = new Intent(FactoryListActivity.this, PayControlActivity.class);
                    intent.putExtra("order_data", 1);
                    intent.putExtra("order_id", mOrderInfo.getOrder_id());
                    startActivity(intent);
                    break;
                }
                case "申请退款": {
                    Intent intent = new Intent(FactoryListActivity.this, ReturnGoodsActivity.class);
                    intent.putExtra("order_id", mOrderInfo.getOrder_id());
                    // Needs the three-argument constructor; otherwise mGoodsInfo is null and this
                    // line throws.
                    intent.putExtra("goods_id", mGoodsInfo.getGoods_id());
                    intent.putExtra("spec_key", mGoodsInfo.getSpec_key());
                    LogUtil.v(mGoodsInfo.getSpec_key() + "spec_key");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                case "返回":
                    onBackPressed();
                    break;
                case "确认收货":
                case "确认安装":
                case "取消订单":
                case "撤销退款":
                case "退回货物":
                case "评 价":
                default:
                    break;
            }
        }
    }
}

/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list, optionally narrowed to one
 * order status passed in by the launching intent. onCreate puts the stored hash and the order_type
 * extra into mParams, which every list request reuses. initView builds the nested order and goods
 * adapters and asks the MyOrderPre presenter for the status tabs, and the autoRefresh in onResume
 * triggers the first getOrders call. Tab clicks, refresh, load-more and successful order actions
 * reset or advance page and call getOrders, which appends parsed OrderInfo rows. Row buttons
 * dispatch by their label through MyOnClickListener, and some actions go to MyOrderHandPre, which
 * is given this activity as its view.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.BuyType;
import evmenia.library.OrderType;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.OrderTypeAdapter;
import com.meltavex.evmenia.activity.personal.presenter.MyOrderHandPre;
import com.meltavex.evmenia.activity.personal.presenter.MyOrderHandPreImpl;
import com.meltavex.evmenia.activity.personal.presenter.MyOrderPre;
import com.meltavex.evmenia.activity.personal.presenter.MyOrderPreImpl;
import com.meltavex.evmenia.activity.shopping.activity.ConfirmOrderActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.base.BaseListener;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.SalesReturn;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 功能：我的订单
 */
public class MyOrderActivity extends BaseActivity implements MyOrderView, BaseListener.OnRecyclerItemClickListener {


    /**
     * Shared by the first load, tab switches and each order action; the request callbacks'
     * onFinished methods dismiss it.
     */
    private ProgressDialog mProgress;         // 加载提示框
    /**
     * Built in code rather than taken from the layout, and attached as the list's empty view only
     * when loadError or loadEmpty is called with true.
     */
    private TextView tv_empty;                    // 没有数据时显示
    private RecyclerView rv_order_type;
    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;

    private OrderTypeAdapter orderTypeAdapter;
    private CommonAdapter<OrderInfo> mOrderInfoAdapter;

    /**
     * The list passed to mOrderInfoAdapter when it is built; the rows are changed through the
     * adapter's clear and addAll.
     */
    private ArrayList<OrderInfo> mOrderInfos = new ArrayList<>();
    /**
     * Query for the myOrders request: "hash" and "order_type" are set in onCreate and "page" just
     * before each request. The other requests copy only "hash" from it into their own maps.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    private LinearLayoutManager layoutManager;
    private BaseDialog baseDialog;

    private MyOrderPre myOrderPre;
    private MyOrderHandPre myOrderHandPre;

    /**
     * 1-based page sent to myOrders. It is reset to 1 on refresh, tab switch and successful
     * actions, raised on load-more, and lowered by getOrders' onError only while above 1.
     */
    private int page = 1;

    /**
     * Lets the nested anonymous classes refer to the activity, since "this" inside them is the
     * listener.
     */
    private final Activity self = this;

    /**
     * Maps the order_type extra to the screen title. Only 1, 3, 4 and 6 have entries, so any other
     * positive type finds no title here.
     */
    private final HashMap<Integer, String> TITLES = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Shown before the views are built. Its last argument makes it cancelable, so the user can
        // close it with back.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);

        TITLES.put(1, "待付款");
        TITLES.put(3, "待发货");
        TITLES.put(4, "待收货");
        TITLES.put(6, "待评价");

        // The session hash is read with an empty-string default and sent with every request made
        // here.
        mParams.put("hash", SPHelper.readString(this, "hash",""));
        mParams.put("order_type", 0);

        Intent intent = getIntent();
        // A missing extra gives 0, which initView treats as the all-orders view with the tab strip
        // shown; any positive value replaces the 0 put just above.
        int order_type = intent.getIntExtra("order_type", 0);
        mParams.put("order_type", order_type);

        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener set in initListener, so each return to this
        // screen, for example from payment or evaluation, reloads the list from page 1.
        smartRefresh.autoRefresh();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView(){

        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        rv_order_type = (RecyclerView) findViewById(R.id.rv_order_type);
        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout)findViewById(R.id.smartRefresh);

        // 按订单状态要求筛选, 同步标题
        int orderType = Integer.parseInt(mParams.get("order_type").toString());
        // Example: order_type 4 hides the tab strip and titles the screen "待收货". The parseInt
        // above works because the value was stored as an Integer.
        if(orderType > 0) {
            rv_order_type.setVisibility(View.GONE);
            tv_title.setText(TITLES.get(orderType));
        }else {
            tv_title.setText("我的订单");
        }

        //  EmptyView
        tv_empty = new TextView(this);
        tv_empty.setText("暂无订单");
        tv_empty.setGravity(Gravity.CENTER);

        layoutManager = new LinearLayoutManager(this);
        // The status tabs scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_order_type.setLayoutManager(layoutManager);
        // 屏蔽recyclerview DefaultItemAnimator刷新效果
        ((SimpleItemAnimator) rv_order_type.getItemAnimator()).setSupportsChangeAnimations(false);

        // The back button needs no order, so it uses the label-only constructor; the "返回" case
        // reads no other field.
        im_back.setOnClickListener(new MyOnClickListener("返回"));

        baseDialog = new BaseDialog(this);

        // Binds each OrderInfo into item_order. Rows are reused, so every branch below sets
        // visibility both ways; a branch that only showed a button would leave a stale one on a
        // recycled row.
        mOrderInfoAdapter = new CommonAdapter<OrderInfo>(mOrderInfos, R.layout.item_order) {

            @Override
            public void bindView(ViewHolder viewHolder, final OrderInfo obj) {

                viewHolder.setText(R.id.tv_order_sn, "订单号：" + obj.getOrder_sn())
                        .setText(R.id.tv_order_amount,  "￥" +  MathUtil.twoDecimalPointi(obj.getOrder_amount()))
                        .setText(R.id.tv_consignee, "收货人：" + obj.getConsignee())
                        .setText(R.id.tv_pay_time, obj.getAdd_time());

                // If the status description is empty, the state text is cleared and the buy-again
                // button is hidden on this bind.
                if(!TextUtils.isEmpty(obj.getOrder_status_desc())){
                    viewHolder.setText(R.id.tv_order_state, "订单状态：" + obj.getOrder_status_desc());
                    Log.v("订单状态", obj.getOrder_status_desc());
                    // The exact description "待支付" hides buy-again. Any other non-empty description
                    // shows it and attaches a listener holding this order.
                    if(obj.getOrder_status_desc().equals("待支付") ){
                        viewHolder.setVisibility(R.id.tv_buy_again, View.GONE);
                    }else{
                        viewHolder.setVisibility(R.id.tv_buy_again, View.VISIBLE)
                                .setOnClickListener(R.id.tv_buy_again, new MyOnBuyAgainClickListener("再次下单", obj));
                    }
                } else {
                    viewHolder.setText(R.id.tv_order_state, "");
                    viewHolder.setVisibility(R.id.tv_buy_again, View.GONE);
                }

                String str = "";
                // getOrder_status_code must not be null here, since a switch on a null String
                // throws NullPointerException. Example: WAITPAY puts "立即支付" on tv_btn1, and an
                // unknown code leaves str empty so tv_btn1 is hidden. The label is also the
                // dispatch key in MyOnClickListener.onClick, so a change to one text must be made
                // in both places.
                switch (obj.getOrder_status_code()){
                    case "WAITPAY":
                        str = "立即支付";
                        break;
                    case "WAITRECEIVE":
                        str = "确认收货";
                        break;
                    case "WAITCCOMMENT":
                        str = "评 价";
                        break;
                    case "WAITINSTALL":
                        str = "确认安装";
                        break;
                    default:
                        break;
                }
                // 底部按钮 文本
                if(!str.isEmpty()) {
                    viewHolder.setText(R.id.tv_btn1, str).setVisibility(R.id.tv_btn1, View.VISIBLE)
                            .setOnClickListener(R.id.tv_btn1, new MyOnClickListener(str, obj));
                } else {
                    viewHolder.setVisibility(R.id.tv_btn1, View.GONE);
                }

                // 取消订单
                if(obj.getCancel_btn()==1){
                    viewHolder.setText(R.id.tv_btn2, "取消订单").setVisibility(R.id.tv_btn2, View.VISIBLE)
                            .setOnClickListener(R.id.tv_btn2, new MyOnClickListener("取消订单", obj));
                } else if("WAITRECEIVE".equals(obj.getOrder_status_code())){
                    viewHolder.setText(R.id.tv_btn2, "查看物流").setVisibility(R.id.tv_btn2, View.VISIBLE)
                            .setOnClickListener(R.id.tv_btn2, new MyOnClickListener("查看物流", obj));
                } else {
                    viewHolder.setVisibility(R.id.tv_btn2, View.GONE);
                }


                ArrayList<GoodsInfo> goods_list = obj.getGoods_list();

                // A new goods adapter is built for each bind of an order row and fills that row's
                // own inner list.
                viewHolder.setAdapter(R.id.lv_content, new CommonAdapter<GoodsInfo>(goods_list, R.layout.item_dealer_order_other) {

                    @Override
                    public void bindView(ViewHolder viewHolder, GoodsInfo goodsInfo) {

                        ImageView iv_original = (ImageView) viewHolder.getView(R.id.iv_original);
                        String goods_image = goodsInfo.getOriginal_img();
                        goods_image = !goods_image.contains("http://s1") ? MyApplication.instance.getApiUrl() + goods_image : goods_image;
                        x.image().bind(iv_original, goods_image, ImageUtils.defaultOptions());

                        viewHolder.setText(R.id.tv_name, goodsInfo.getGoods_name());
                        viewHolder.setText(R.id.tv_model, "型号：" + goodsInfo.getMarque());
                        viewHolder.setText(R.id.tv_texture, goodsInfo.getSpec_key_name());
                        // When the list price differs from the purchase price, the list price is
                        // struck through and the purchase price is shown beside it; when they
                        // match, only one price appears and tv_money_sale is emptied.
                        if(goodsInfo.getGoods_price() != goodsInfo.getPer_buying_price()){
                            viewHolder.setText(R.id.tv_money, getString(R.string.symbol) + MathUtil.twoDecimalPointi(goodsInfo.getGoods_price()));
                            viewHolder.setStrikeThruTextFlag(R.id.tv_money);
                            viewHolder.getView(R.id.tv_money);
                            viewHolder.setText(R.id.tv_money_sale, getString(R.string.symbol) + MathUtil.twoDecimalPointi(goodsInfo.getPer_buying_price()));
                        } else {
                            viewHolder.setText(R.id.tv_money, getString(R.string.symbol) + MathUtil.twoDecimalPointi(goodsInfo.getGoods_price()));
                            viewHolder.setText(R.id.tv_money_sale, "");
                        }

                        viewHolder.setText(R.id.goods_num, "数量：" + goodsInfo.getGoods_num() + "件");

                        // Both buttons and the refund text are cleared first, so the checks below
                        // only need to turn them on.
                        viewHolder.setVisibility(R.id.tv_btn1, View.GONE).setVisibility(R.id.tv_btn2, View.GONE);
                        viewHolder.setText(R.id.tv_return_state, "");
                        // 是否申请退货
                        if (goodsInfo.getReturn_btn() == 1) {
                            viewHolder.setText(R.id.tv_btn1, "申请退款").setVisibility(R.id.tv_btn1, View.VISIBLE)
                                    .setOnClickListener(R.id.tv_btn1, new MyOnClickListener("申请退款", obj, goodsInfo));
                        }

                        // 退款进度
                        if (goodsInfo.getReturn_schedule() == 1) {
                            SalesReturn salesReturn = goodsInfo.getSalesReturn();
                            viewHolder.setText(R.id.tv_return_state, "退款进度：" + salesReturn.getStatus_desc());
                            // 退款类型和状态
                            if((salesReturn.getStatus()==1 || salesReturn.getStatus() ==3) && salesReturn.getReturn_type() == 2){
                                viewHolder.setText(R.id.tv_btn1, "退回货物").setVisibility(R.id.tv_btn1, View.VISIBLE)
                                        .setOnClickListener(R.id.tv_btn1, new MyOnClickListener("退回货物", obj, goodsInfo));
                            }
                            // Statuses 0 to 3 show "撤销退款" on tv_btn2. Any status outside that
                            // range leaves tv_btn2 hidden by the reset above.
                            if(salesReturn.getStatus()>=0 && salesReturn.getStatus() <= 3){
                                viewHolder.setText(R.id.tv_btn2, "撤销退款").setVisibility(R.id.tv_btn2, View.VISIBLE)
                                        .setOnClickListener(R.id.tv_btn2, new MyOnClickListener("撤销退款", obj, goodsInfo));
                            }

                        }

                    }
                });

                ListView lv_content = (ListView) viewHolder.getView(R.id.lv_content);
                // A tap on a goods row opens its product page under the extra key "good_id". Any
                // exception, such as a failed cast, is printed and the tap is ignored.
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            GoodsInfo goodsInfo = (GoodsInfo) parent.getAdapter().getItem(position);
                            Intent intent = new Intent(self, GoodsIntroduceActivity.class);
                            intent.putExtra("good_id", goodsInfo.getGoods_id() );
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        lv_content.setAdapter(mOrderInfoAdapter);
        // A tap on an order row outside the inner goods list opens OrderDetailActivity for that
        // order.
        lv_content.setOnItemClickListener(onItemClickListener);

        // The order presenter answers getOrderTypeList through callBackOrderTypeList, which builds
        // the tab strip.
        myOrderPre = new MyOrderPreImpl(this, OrderType.ALL);
        myOrderHandPre = new MyOrderHandPreImpl(this);

        myOrderPre.getOrderTypeList();

    }


    /**
     * Puts the current page into mParams and requests myOrders. On code 0 the "data" array is
     * parsed with Gson into OrderInfo[] and appended; an empty array adds nothing. Any other code
     * shows "msg" and passes the whole response to LoginCheckUtils. Rows are never cleared here,
     * so callers that start again from page 1 clear the adapter first.
     */
    private void getOrders(){

        mParams.put("page", page);

        Log.i("jsh", mParams.toString());
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/myOrders", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                try {
                    if (object.getInt("code") == 0) {

                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            Gson gson = new Gson();
                            OrderInfo[] infos = gson.fromJson(jsonArray.toString(), OrderInfo[].class);
                            mOrderInfoAdapter.addAll(infos);
                        }

                    } else {
                        ToastUtil.show(getApplicationContext(), object.getString("msg"));
                        LoginCheckUtils.getInstance().check(object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                // Undoes the load-more increment, so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) page--;
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (mProgress.isIndeterminate()) {
                    mProgress.dismiss();
                }
            }

        });
    }





    /**
     * Both handlers end their indicator after a fixed 2000 ms delay, not when the request
     * completes.
     */
    private void initListener(){

        // 下拉刷新
        smartRefresh.setOnRefreshListener( new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts over: page back to 1, the rows cleared, then page 1 fetched.
                page = 1;
                mOrderInfoAdapter.clear();
                getOrders();
                refreshLayout.finishRefresh(2000);
            }
        });
        // 上拉加载更多
        smartRefresh.setOnLoadmoreListener( new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. It is stepped back if the request fails,
                // but not if it returns no rows.
                page++;
                getOrders();
                refreshLayout.finishLoadmore(2000);
            }
        });


    }



    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // The row is read back from the adapter by position; a failure is printed and the
                // tap is ignored.
                OrderInfo order = (OrderInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void callBackOrderTypeList(List<OrderType> results) {

        // This activity is the tab listener, so tab taps arrive at the five-argument onItemClick
        // below.
        orderTypeAdapter = new OrderTypeAdapter(results, this);
        orderTypeAdapter.setItemClickListener(this);
        rv_order_type.setAdapter(orderTypeAdapter);

    }

    @Override
    public void callBackOrderList(List<OrderInfo> results, OrderType type) {

    }



    /**
     * Handles a status tab tap: the tab is marked checked, its order type goes into mParams, and
     * page 1 of that status is fetched into a cleared list. Example: a tab whose getOrderType is 3
     * loads the first page of that status.
     */
    @Override
    public void onItemClick(int topIndex, int tabIndex, View v, int position, Object obj) {

        mProgress.show();
        orderTypeAdapter.setCheckPosition(position);
        OrderType orderType = (OrderType)obj;
        if(orderType == null)return;

        page = 1;
        mParams.put("order_type", orderType.getOrderType());
        mOrderInfoAdapter.clear();
        getOrders();

    }




    @Override
    public void goToEvaluate(OrderInfo orderInfo) {
        // The order id goes in as the int from getOrder_id.
        Intent intent = new Intent(MyOrderActivity.this , OrderEvaluateActivity.class);
        intent.putExtra("order_id" , orderInfo.getOrder_id());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void checkLogistics(OrderInfo orderInfo) {
        Intent intent = new Intent(MyOrderActivity.this, CheckLogisticsActivity.class);
        // Here, and in buyAgain, the order id goes as a String rather than the int used for
        // evaluation and payment, so the receiving screens must read it with the matching type.
        intent.putExtra("order_id" , String.valueOf(orderInfo.getOrder_id()));
        startActivity(intent);
    }

    @Override
    public void buyAgain(OrderInfo orderInfo) {

        Intent orderIntent = new Intent(MyOrderActivity.this , ConfirmOrderActivity.class);
        orderIntent.putExtra("order_id" , String.valueOf(orderInfo.getOrder_id()));
        // The order id goes with BuyType.AGAIN to the confirm screen.
        orderIntent.putExtra("buy_type" , BuyType.AGAIN);
        startActivity(orderIntent);
    }


    @Override
    public void goToSendBroadcast() {

        // Sends a "shopping" broadcast, stores 2 under "to_main_page", then starts MainActivity
        // with a fixed set of intent flags.
        Intent intent3 = new Intent("shopping");
        sendBroadcast(intent3);
        SPHelper.writeInt(MyOrderActivity.this, "to_main_page", 2);
        Intent refleshIntent = new Intent(this, MainActivity.class);
        refleshIntent.addFlags(276824064);
        MyOrderActivity.this.startActivity(refleshIntent);

    }

    @Override
    public void goToReflesh() {
        // Reloads from page 1, like the pull-to-refresh handler.
        page = 1;
        mOrderInfoAdapter.clear();
        getOrders();
    }

    @Override
    public void loadError(boolean flag) {

        // Only a true flag sets the empty view; false leaves the current empty view as it is.
        if(flag) lv_content.setEmptyView(tv_empty);

    }

    @Override
    public void loadEmpty(boolean flag) {

        if(flag) lv_content.setEmptyView(tv_empty);

    }


    /**
     * Routes every row and header button by its label. The constructor used decides which fields
     * are set: "返回" reads none, the order-level labels read mOrderInfo, and "申请退款", "退回货物" and
     * "撤销退款" also read mGoodsInfo.
     */
    private class MyOnClickListener implements View.OnClickListener{

        private String mBtnName;
        private OrderInfo mOrderInfo;
        private GoodsInfo mGoodsInfo;

        MyOnClickListener(String btnName){
            this.mBtnName = btnName;
        }
        MyOnClickListener(String btnName, OrderInfo orderInfo){
            this.mBtnName = btnName;
            this.mOrderInfo = orderInfo;
        }

        MyOnClickListener(String btnName, OrderInfo orderInfo, GoodsInfo goodsInfo){
            this.mBtnName = btnName;
            this.mOrderInfo = orderInfo;
            this.mGoodsInfo = goodsInfo;
        }

        @Override
        public void onClick(View view) {

            switch (mBtnName){
                case "返回":
                    onBackPressed();
                    break;

                case "立即支付":
                    Intent intent = new Intent(MyOrderActivity.this, PayControlActivity.class);
                    intent.putExtra("order_data", 1);
                    intent.putExtra("order_id", mOrderInfo.getOrder_id());
                    startActivity(intent);
                    break;

                case "确认收货":

                    // Each two-button dialog dismisses itself first; only the confirm button goes
                    // on to the action.
                    baseDialog.showTwoButton("确认收货提示！", "你是否收到宝贝了？", "是的", "没有", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                            confirmOrder(mOrderInfo.getOrder_id());

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                        }
                    });

                    break;

                case "确认安装":

                    baseDialog.showTwoButton("确认安装提示！", "你是否确定安装好了？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                            // The hash is read again from SPHelper here rather than taken from
                            // mParams.
                            myOrderHandPre.confirmInstall(SPHelper.readString(MyOrderActivity.this,"hash",""), mOrderInfo.getOrder_id());

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                        }
                    });

                    break;

                case "取消订单":

                    baseDialog.showTwoButton("取消订单提示！", "是否现在取消订单？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                            myOrderHandPre.canCelOrder( SPHelper.readString(MyOrderActivity.this,"hash","") , mOrderInfo.getOrder_id());

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                        }
                    });
                    break;

                case "申请退款":

                    // The refund screen gets the order id, goods id and spec key of the tapped
                    // goods row.
                    Intent intent2 = new Intent(MyOrderActivity.this, ReturnGoodsActivity.class);
                    intent2.putExtra("order_id", mOrderInfo.getOrder_id());
                    intent2.putExtra("goods_id", mGoodsInfo.getGoods_id());
                    intent2.putExtra("spec_key", mGoodsInfo.getSpec_key());
                    LogUtil.v(mGoodsInfo.getSpec_key()+"spec_key");
                    startActivity(intent2);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;

                case "退回货物":

                    baseDialog.showTwoButton("温馨提示", "您确定要退回货物吗？", "是的", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                            // The sales-return record is read when the user confirms, not when the
                            // row was bound.
                            SalesReturn salesReturn1 = mGoodsInfo.getSalesReturn();
                            sendBackGoods( salesReturn1.getId());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                        }
                    });

                    break;

                case "撤销退款":

                    baseDialog.showTwoButton("温馨提示", "您确定要撤销退款申请吗？", "是的", "取消", new View.OnClickListener
                            () {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                            SalesReturn salesReturn = mGoodsInfo.getSalesReturn();
                            repealReturn( salesReturn.getId());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseDialog.dismiss();
                        }
                    });
                    break;

                case "评 价":
                    goToEvaluate(mOrderInfo);
                    break;

                case "查看物流":
                    checkLogistics(mOrderInfo);
                    break;

                default:
                    break;

            }

        }
    }

    /**
     * Handles only the "再次下单" label. Only the two-argument constructor, the one the row binder
     * uses, reads the hash, and it does so when the row is bound rather than when the button is
     * tapped.
     */
    private class MyOnBuyAgainClickListener implements View.OnClickListener{

        private String mBtnName;
        private OrderInfo mOrderInfo;
        private GoodsInfo mGoodsInfo;
        private String mHash;

        MyOnBuyAgainClickListener(String btnName){
            this.mBtnName = btnName;
        }
        MyOnBuyAgainClickListener(String btnName, OrderInfo orderInfo){
            this.mBtnName = btnName;
            this.mOrderInfo = orderInfo;
            this.mHash = SPHelper.readString(getApplicationContext(), "hash", "");
        }

        MyOnBuyAgainClickListener(String btnName, OrderInfo orderInfo, GoodsInfo goodsInfo){
            this.mBtnName = btnName;
            this.mOrderInfo = orderInfo;
            this.mGoodsInfo = goodsInfo;
        }

        @Override
        public void onClick(View v) {
           switch (mBtnName){
               case "再次下单":
                    // MyOrderHandPre receives the whole order and the hash saved at bind time.
                    myOrderHandPre.buyAgainToMyShop(mOrderInfo, mHash);
               break;
           }

        }
    }

    /**
     * Confirms receipt of one order, then clears the list and reloads it from page 1.
     */
    private void confirmOrder(int orderId){

        // The dialog is shared, so later show calls keep this message until it is set again.
        mProgress.setMessage("正在确认收货……");
        mProgress.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mParams.get("hash"));
        params.put("order_id", orderId);

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Order/confirm_order", params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                try {
                    // Success here means code 0, as in getOrders; repealReturn and sendBackGoods
                    // check "status" instead.
                    if (object.getInt("code")== 0) {

                        page = 1;
                        mOrderInfoAdapter.clear();
                        getOrders();
                        mOrderInfoAdapter.notifyDataSetChanged();

                    } else {

                        ToastUtil.show(getApplicationContext(), object.getString("msg"));
                        LoginCheckUtils.getInstance().check(object.toString());
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                mProgress.dismiss();
            }
        });
    }


    // 撤销退款申请
    private void repealReturn(int id){

        mProgress.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mParams.get("hash"));
        // The sales-return id is sent under "srid"; sendBackGoods sends the same kind of id under
        // "id".
        params.put("srid", id);

        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Order/repealReturn", params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                try {
                    // "msg" is shown whatever the outcome. If "status" is missing, getString
                    // throws a JSONException, which is printed after the toast.
                    ToastUtil.show(getApplicationContext(), object.getString("msg"));
                    if (object.getString("status").equals("ok")) {

                        page = 1;
                        mOrderInfoAdapter.clear();
                        getOrders();

                        mOrderInfoAdapter.notifyDataSetChanged();


                    } else {
                        LoginCheckUtils.getInstance().check(object.toString());
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                mProgress.dismiss();
            }
        });
    }

    // 退回货物
    private void sendBackGoods(int id){
        mProgress.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", mParams.get("hash"));
        params.put("id", id);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Order/sendBackGoods", params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                try {
                    ToastUtil.show(getApplicationContext(), object.getString("msg"));
                    // Success is judged by "status" equal to "ok", as in repealReturn. On success
                    // the list is cleared and refetched from page 1.
                    if (object.getString("status").equals("ok")) {
                        page = 1;
                        mOrderInfoAdapter.clear();
                        getOrders();
                        mOrderInfoAdapter.notifyDataSetChanged();
                    } else {
                        LoginCheckUtils.getInstance().check(object.toString());
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                mProgress.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animations mirror the ones used when this screen opens other screens.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }



}

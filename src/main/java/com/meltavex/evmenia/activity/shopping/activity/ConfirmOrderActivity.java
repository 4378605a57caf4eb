/*
 * Drives the order-confirmation screen. It shows the buyer's address, the goods grouped by store,
 * the delivery mode, and the coupon, commission and balance options, then creates the order and
 * passes it to a payment flow. Whenever one of those options changes, it calls
 * confirmOrderPre.updateOrderOnTransport with the shared state fields (mHash, orderID, buyType,
 * mAddressId, TransportType, balancePayAtion, cid) plus a small action number. The presenter
 * answers through the ConfirmOrderView callbacks, which refill the views. Payment results arrive
 * through the PayControlView callbacks or onActivityResult and end by opening a result screen and
 * closing this one.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import evmenia.library.AddressInfo;
import evmenia.library.BuyType;
import evmenia.library.LogisticsInfo;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.CompleteInfoActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewOrderGiftActivity;
import com.meltavex.evmenia.activity.personal.activity.AddressActivity;
import com.meltavex.evmenia.activity.shopping.adapter.ConfirmOrderAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.ConfirmOrderPre;
import com.meltavex.evmenia.activity.shopping.presenter.ConfirmOrderPreImpl;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPre;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPreImpl;
import com.meltavex.evmenia.activity.unicorn.QiYuCache;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.customview.LogisticsPopWindow;
import com.meltavex.evmenia.customview.dialog.InputMessageDialog;
import com.meltavex.evmenia.entity.CouponList;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.SerMap;
import com.meltavex.evmenia.entity.ShoppingInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ConfirmOrderActivity extends BaseActivity
        implements View.OnClickListener, ConfirmOrderView,
        InputMessageDialog.CallBackInputListener, LogisticsPopWindow.LogisticsItemClickListener, PayControlView {

    /**
     * Value of Message.what that processData sets on the parameter bundle it builds; MyHandler
     * acts only on messages carrying it.
     */
    private static final int PROCESS_DATA_RESULT = 111;
    /**
     * Broadcast action registered in initBroadcast; any broadcast sent with it closes this screen
     * through CloseRecever and onBackPressed.
     */
    private static final String RECEIVER_ACTION_CLOSE = "close";
    /**
     * Request code for AddressActivity. YJF_REQ_PAY is handled separately in onActivityResult.
     */
    public static final int GET_ADDRESS = 0;
    /**
     * Intent extra key for the BuyType that initData reads; processData calls getBuyType() on it,
     * so callers have to supply it.
     */
    public static final String BUY_TYPE = "buy_type";
    /**
     * Intent extra key for the order id; processData sends an empty string when the value is null
     * or empty.
     */
    public static final String ORDER_ID = "order_id";

    private ImageView im_back;
    private TextView tv_title;

    /*head*/
    private RelativeLayout layout_rl_address;
    private RelativeLayout layout_rl_detail_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_detail_address;

    /*foot one*/
    private LinearLayout layout_ll_select_expressage;
    private ImageView im_expressage;
    private ImageView im_logistics;
    private LinearLayout layout_ll_logistics;
    private EditText et_logistics_enterprise;
    private EditText et_detail_address;
    private TextView tv_logistics_point;

    /*foot two*/
    private Button btn_account;
    private TextView tv_goods_total_price;
    private TextView tv_install_total_price;
    private TextView tv_transportation_total_price;
    private TextView tv_transportation_total_price_ss;
    private TextView tv_coupon;
    private TextView tv_commission;
    private TextView tv_total_account;
    private TextView tv_phone_cheap_price;
    private RelativeLayout rl_cheap_price;
    private LinearLayout layout_ll_alipay;
    private LinearLayout layout_ll_wx_pay;
    private LinearLayout layout_ll_yzf_pay;
    private ImageView im_alipay_arrow;
    private ImageView im_wx_arrow;
    private ImageView im_yzf_arrow;
    private Button btn_pay;
    private CheckBox cb_balance;
    private CheckBox cb_subtract_commission;
    private CheckBox cb_transportation;
    private TextView tv_balance_money;
    private TextView tv_other_money;
    private TextView tv_total_money;
    private Spinner sp_coupon;

    private ExpandableListView elv_confirm_order;
    private ConfirmOrderAdapter confirmOrderAdapter;

    private ConfirmOrderPre confirmOrderPre;
    private PayControlPre payControlPre;
    private BuyType buyType;
    /**
     * Replaced in initData by the ORDER_ID extra, which can be null when the caller did not set
     * it.
     */
    private String orderID = "";
    /**
     * Read by checkIsDistribut; 0 selects the express-only layout, any other value shows the
     * express/logistics selector.
     */
    private int userType;
    /**
     * Payment method index that gotoPay hands to payControlPre.goToPay; it stays 0 until
     * refleshView is called from one of the three method rows.
     */
    private int PAY_TYPE = 0;

    /**
     * Coupon id sent with every reprice and with addOrder; it is "0" until the spinner reports a
     * selection, and a spinner entry whose id is "0" is drawn as its plain name.
     */
    private String cid = "0";

    private ProgressDialog mProgressDialog;

    private View view_cheap_price;

    private LinearLayout layout_ll_bg_emp;

    private MyApplication mApplication;
    /**
     * Login hash read once in onCreate for repricing and the user-info request; the pay button and
     * the payment-success paths read it again from SPHelper.
     */
    private String mHash;
    private InputMessageDialog messageDialog;

    /**
     * Message text for each store group, keyed by group position; a second message for the same
     * group replaces the first, and callMessageSave pushes the whole map to the presenter.
     */
    private HashMap<Integer, String> mapMessage;

    /**
     * 用于支付后延迟关闭弹框
     */
    private Handler handler;

    private BaseDialog baseDialog;

    /**
     * The activity itself, used as the Context for the CompleteInfoActivity intent.
     */
    private Activity self = this;
    /**
     * Last priced order from callBackOrderInfo; the pay button compares its total goods price
     * against coupon_condition, so a coupon check depends on this having been delivered first.
     */
    private OrderInfo initOrderInfo;
    /**
     * Amount of the selected coupon, parsed from the spinner entry; callBackOrderInfo shows it in
     * the coupon row while is_select_coupon is true.
     */
    private double coupon_money;
    /**
     * Minimum goods total for the selected coupon; the pay button refuses to create the order when
     * the goods total is below it.
     */
    private double coupon_condition;
    /**
     * Set to true by any spinner selection and not set back to false anywhere in this class.
     */
    private boolean is_select_coupon;
    /**
     * Mirrors the commission checkbox. initView seeds it from the layout, and callBackOrderInfo
     * uses it to choose between the order's commission figure and "0.00".
     */
    private boolean is_select_commission;

    private CommonAdapter<CouponList> mCouponsAdapter;

    /**
     * Logistics points keyed by logistics id, filled by callBackLogisticsList. getUserInfo looks
     * up the user's saved point here, and when ids repeat the later entry wins.
     */
    private HashMap<Integer, LogisticsInfo> mLogisticsMap = new HashMap<>();

    private LogisticsPopWindow logisticsPopWindow;

    private UserInfo mUserInfo;

    /**
     * Keeps the out-of-stock toast in saleAstrict to one showing per screen instance; re-enabling
     * the pay button does not reset it.
     */
    private boolean showOnce = true;
    /**
     * Handler for the delayed chat setup; onDestroy removes its pending callbacks so the 1500 ms
     * post cannot run after the screen is gone.
     */
    private Handler mHandler;
    /**
     * Address id kept as a numeric string because every reprice parses it with Integer.parseInt.
     * It stays "0" until callBackAddressInfo or onActivityResult stores a real id.
     */
    private String mAddressId = "0";
    /**
     * Delivery mode sent to the presenter: 1 for express, 2 for logistics. checkIsDistribut,
     * checkExpressage and checkLogistics always set it together with
     * confirmOrderAdapter.EXPRESSAGE_LOGISTICS.
     */
    private int TransportType = 1;
    /**
     * Whether wallet balance pays part of the order. It starts true and then follows cb_balance;
     * processData turns it into "on"/"off", and callBackBalance uses it to choose which amounts to
     * show.
     */
    private boolean balancePayAtion = true;
    /**
     * Set only by the transport checkbox listener and passed to checkInstall; it is false until
     * that box is first toggled.
     */
    private boolean TransportAtion;
    /**
     * Built during construction on the main thread, so the messages processData sends from its
     * worker thread are handled on the main looper.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Order that the presenter returned for payment. Once it is set, pressing pay again reuses it
     * instead of submitting a new order.
     */
    private OrderInfo orderInfo;

    private CloseRecever closeRecever;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        mApplication = (MyApplication) this.getApplication();
        mHash = SPHelper.readString(this, "hash", "");
        // The hash and the intent extras must be loaded before initView, because initView ends
        // with the first reprice, which sends mHash, orderID and buyType.
        initData();
        initView();

        // The payment plugin reads its configuration from the application object, so it is
        // initialised only when the cast produced one.
        if (mApplication != null) {
            initYiJiFu();
        }
        initBeeClound();
        initBroadcast();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the screen.
     */
    private void initBroadcast() {
        closeRecever = new CloseRecever();
        IntentFilter filter = new IntentFilter(RECEIVER_ACTION_CLOSE);
        this.registerReceiver(closeRecever, filter);
    }

    private void initYiJiFu() {
        // Passes the environment, partner id and key held on MyApplication; the next call turns
        // plugin logging on or off from the YJFLog flag.
        SuperPaymentPlugin.init(mApplication, mApplication.envYJF, mApplication.partnerId, mApplication.secretKey);
        //参数true显示log,参数false不显示log
        SuperPaymentPlugin.showLog(mApplication.YJFLog);
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Both extras are read unchecked; a missing BUY_TYPE leaves buyType null for the later
        // reprices.
        this.orderID = intent.getStringExtra(ORDER_ID);
        this.buyType = (BuyType) intent.getSerializableExtra(BUY_TYPE);
        // Created here so it exists before any message dialog can call back into callBackMessage.
        mapMessage = new HashMap<>();
    }

    private void initBeeClound() {
        // Reads the application again and, when present, sets BeeCloud sandbox mode and
        // credentials from it, then registers WeChat payment.
        mApplication = (MyApplication) this.getApplication();
        if (mApplication != null) {
            // 设置BeeCloud分配的密钥
            BeeCloud.setSandbox(mApplication.BeeCloud_SandBox);
            BeeCloud.setAppIdAndSecret(mApplication.BeeCloud_appId, mApplication.BeeCloud_appSecret);
            Throwable wechatError = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
            // A non-null Throwable means WeChat registration failed; the only reaction is a short
            // toast, and the screen keeps running.
            if (wechatError != null) {
                showTips("微信支付初始化失败,请退出重试!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void loadError(boolean show) {
        // Only switches to the empty-state background when show is true; passing false leaves both
        // views as they are.
        if (show) {
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
            elv_confirm_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadEmpty(boolean show) {

    }

    @Override
    public void gotoPay(OrderInfo orderInfo) {
        // The field is assigned before the null check, so a null order leaves it null and the next
        // pay tap tries to create the order again.
        this.orderInfo = orderInfo;
        if (orderInfo == null) {
            showTips("订单信息有误或网络错误，请检查重试!", Toast.LENGTH_SHORT);
            return;
        }
        // Sends the "shopping" broadcast before handing PAY_TYPE and the order to payControlPre
        // for the chosen payment method.
        this.sendBroadcast(new Intent("shopping"));
        payControlPre.goToPay(this, PAY_TYPE, orderInfo);
    }

    @Override
    public void callBackOrderInf(OrderInfo orderInfo) {

    }

    @Override
    public void callBackCoupon() {

    }

    @Override
    public void callBackYijifuOrderNumber(String yjf_orderNo) {

    }


    /**
     * Shows the payment-failed dialog with the given message. The first button only dismisses it
     * and the second leaves the screen through onBackPressed. payFailed posts it through handler,
     * so the dialog is built on the main thread.
     */
    private class RunPayFailed implements Runnable {
        private String msg = "";

        public RunPayFailed(String message) {
            msg = message;
        }

        @Override
        public void run() {
            baseDialog.showTwoButton("支付失败", msg, "确定", "离开",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up what onCreate and initView set up: the progress dialog, mHandler's pending
        // chat post, BeeCloud state and the WeChat binding, and the receiver.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BCPay.clear();
        BCPay.detachWechat();
        // unregisterReceiver throws when the receiver was never registered, so initBroadcast has
        // to keep running in onCreate.
        unregisterReceiver(closeRecever);
    }

    private void getUserInfo() {
        // Posts the hash to the user-info endpoint. This is reached only from
        // callBackLogisticsList, so mLogisticsMap is already filled when the reply arrives.
        HashMap parma = new HashMap<>();
        parma.put("hash", mHash);
        HttpUtil.request(MyApplication.instance.getApiUrl() +
                "/Shopapi/User/getUserInfo", parma, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Stores the user that the pay button requires. jsonObject.get throws
                    // JSONException when "data" is absent; that is only printed, and mUserInfo
                    // keeps its previous value.
                    mUserInfo = new Gson().fromJson(jsonObject.get("data").toString(), UserInfo.class);
                    // A saved logistics id greater than 0 that is also present in the map is
                    // preselected; ids missing from the map are ignored.
                    if (mUserInfo.getLogistics_id() > 0) {
                        LogisticsInfo mInfo = mLogisticsMap.get(mUserInfo.getLogistics_id());
                        if (mInfo != null) {
                            tv_logistics_point.setText(mInfo.getLogistics_name());
                            // checkLogistics acts only from express mode, so here it switches
                            // delivery to logistics and reprices. The tag set on the next line is
                            // what the pay button later passes to addOrder.
                            checkLogistics();
                            tv_logistics_point.setTag(mInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any request error only shows the network-error toast; mUserInfo stays null, and
                // pay keeps showing the user-info tip.
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {

        // Created before any chat setup can post to it, and cleared in onDestroy.
        mHandler = new Handler();
        /**标题**/
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        /*list view**/
        elv_confirm_order = (ExpandableListView) findViewById(R.id.elv_confirm_order);
        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);

        // The head and both footers are inflated without a parent and added to the
        // ExpandableListView before setAdapter, the order older platform versions require.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_head, null);
        /**head view**/
        layout_rl_address = (RelativeLayout) headView.findViewById(R.id.layout_rl_address);
        layout_rl_detail_address = (RelativeLayout) headView.findViewById(R.id.layout_rl_detail_address);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_phone = (TextView) headView.findViewById(R.id.tv_phone);
        tv_detail_address = (TextView) headView.findViewById(R.id.tv_detail_address);

        /**foot one view**/
        View headFootOne = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_foot, null);
        layout_ll_select_expressage = (LinearLayout) headFootOne.findViewById(R.id.layout_ll_select_expressage);
        layout_ll_logistics = (LinearLayout) headFootOne.findViewById(R.id.layout_ll_logistics);
        im_expressage = (ImageView) headFootOne.findViewById(R.id.im_expressage);
        im_logistics = (ImageView) headFootOne.findViewById(R.id.im_logistics);
        et_logistics_enterprise = (EditText) headFootOne.findViewById(R.id.et_logistics_enterprise);
        et_detail_address = (EditText) headFootOne.findViewById(R.id.et_detail_address);
        tv_logistics_point = (TextView) headFootOne.findViewById(R.id.tv_logistics_point);

        /**body three refView**/
        btn_account = (Button) findViewById(R.id.btn_account);

        /**footer TWO view**/
        View footThreeView = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_foot_other_three, null);
        tv_goods_total_price = (TextView) footThreeView.findViewById(R.id.tv_goods_total_price);
        view_cheap_price = footThreeView.findViewById(R.id.view_cheap_price);
        rl_cheap_price = (RelativeLayout) footThreeView.findViewById(R.id.rl_cheap_price);
        tv_phone_cheap_price = (TextView) footThreeView.findViewById(R.id.tv_phone_cheap_price);
        tv_transportation_total_price = (TextView) footThreeView.findViewById(R.id.tv_transportation_total_price);
        tv_transportation_total_price_ss = (TextView) footThreeView.findViewById(R.id.tv_transportation_total_price_ss);
        tv_install_total_price = (TextView) footThreeView.findViewById(R.id.tv_install_total_price);
        tv_coupon = (TextView) footThreeView.findViewById(R.id.tv_coupon);
        tv_commission = (TextView) footThreeView.findViewById(R.id.tv_commission);
        tv_total_account = (TextView) footThreeView.findViewById(R.id.tv_total_account);
        layout_ll_alipay = (LinearLayout) footThreeView.findViewById(R.id.layout_ll_alipay);
        layout_ll_wx_pay = (LinearLayout) footThreeView.findViewById(R.id.layout_ll_wx_pay);
        layout_ll_yzf_pay = (LinearLayout) footThreeView.findViewById(R.id.layout_ll_yzf_pay);
        im_alipay_arrow = (ImageView) footThreeView.findViewById(R.id.im_alipay_arrow);
        im_wx_arrow = (ImageView) footThreeView.findViewById(R.id.im_wx_arrow);
        im_yzf_arrow = (ImageView) footThreeView.findViewById(R.id.im_yzf_arrow);
        btn_pay = (Button) footThreeView.findViewById(R.id.btn_pay);
        cb_balance = (CheckBox) footThreeView.findViewById(R.id.cb_balance);
        tv_balance_money = (TextView) footThreeView.findViewById(R.id.tv_balance_money);
        tv_other_money = (TextView) footThreeView.findViewById(R.id.tv_other_money);
        tv_total_money = (TextView) footThreeView.findViewById(R.id.tv_total_money);

        // Reads the checkbox rather than the parameter and updates balancePayAtion before
        // repricing, so the request and the later callBackBalance see the new choice; action 7
        // marks this trigger.
        cb_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                balancePayAtion = cb_balance.isChecked();

                confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                        buyType, Integer.parseInt(mAddressId),
                        TransportType, "", cb_transportation.isChecked(),
                        balancePayAtion, cid, 7);
            }
        });
        // The spinner's listener is a field initialised at construction, so it already exists when
        // it is attached here; options appear once callBackCouponList sets an adapter.
        sp_coupon = (Spinner) footThreeView.findViewById(R.id.sp_coupon);
        sp_coupon.setOnItemSelectedListener(onItemSelectedListener);
        cb_subtract_commission =
                (CheckBox) footThreeView.findViewById(R.id.cb_subtract_commission);
        // A commission change only asks the presenter to recompute through updateOrderPrice;
        // unlike the other options, it sends no transport reprice.
        cb_subtract_commission.setOnCheckedChangeListener(myOnCheckedChangeListener);

        cb_transportation = (CheckBox) footThreeView.findViewById(R.id.cb_transportation);
        // Records the choice in TransportAtion for later checkInstall calls, then reprices with
        // action 2 using the checkbox state directly.
        cb_transportation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TransportAtion = cb_transportation.isChecked();
                confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                        buyType, Integer.parseInt(mAddressId), TransportType,
                        "", cb_transportation.isChecked(), balancePayAtion, cid, 2);
            }
        });

        // Seeds the commission flag from the layout's initial state, because the listener only
        // runs on later changes.
        is_select_commission = cb_subtract_commission.isChecked();

        /**点击事件**/
        im_back.setOnClickListener(this);
        btn_account.setOnClickListener(this);
        layout_rl_address.setOnClickListener(this);
        layout_rl_detail_address.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        im_expressage.setOnClickListener(this);
        im_logistics.setOnClickListener(this);
        tv_logistics_point.setOnClickListener(this);
        layout_ll_alipay.setOnClickListener(this);
        layout_ll_wx_pay.setOnClickListener(this);
        layout_ll_yzf_pay.setOnClickListener(this);

        /**view set**/
        tv_title.setText("确认订单");

        /**物流图片 初始化**/
        im_expressage.setImageResource(R.mipmap.icon_circle_check);

        // The logistics fields start hidden; checkIsDistribut shows them again for non-zero user
        // types.
        layout_ll_logistics.setVisibility(View.GONE);
        layout_ll_bg_emp.setVisibility(View.GONE);

        /**输入弹框**/
        messageDialog = new InputMessageDialog(this);
        // The activity receives the dialog's edited text through callBackMessage.
        messageDialog.setCallBackListener(this);

        /**eList add head view**/
        elv_confirm_order.addHeaderView(headView);
        /**eList add footOne view**/
        elv_confirm_order.addFooterView(headFootOne);
        /**eList add footSecond view**/
        elv_confirm_order.addFooterView(footThreeView);

        // The presenters are built before checkIsDistribut and the first reprice below; handler
        // and baseDialog are needed later by the payment callbacks.
        confirmOrderPre = new ConfirmOrderPreImpl(this);
        payControlPre = new PayControlPreImpl((this));
        handler = new Handler();

        baseDialog = new BaseDialog(this);

        // Starts with no data. The activity is also handed to the adapter, and onClick reads the
        // row positions it needs from the tags of the tv_message and im_install_selector views.
        confirmOrderAdapter = new ConfirmOrderAdapter(this, null, this);
        elv_confirm_order.setAdapter(confirmOrderAdapter);

        // Runs after the adapter exists because it writes EXPRESSAGE_LOGISTICS, and before the
        // first reprice so TransportType matches the user type.
        checkIsDistribut();
        // First load, tagged with action 1; mAddressId is still "0" at this point, and cid is the
        // default "0".
        confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                buyType, Integer.parseInt(mAddressId),
                TransportType, "", cb_transportation.isChecked(), balancePayAtion, cid, 1);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initListener() {
        // 监听客服未读信息变化
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        updateUnreadCount(Unicorn.getUnreadCount());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateUnreadCount(final int count) {

    }

    /**
     * Forwards every unread-count change from Unicorn to updateUnreadCount.
     */
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateUnreadCount(count);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Order creation needs mUserInfo, which is loaded only after the logistics list
                // arrives. A user with an empty mobile number is sent to CompleteInfoActivity, and
                // this screen closes.
                if (mUserInfo == null) {
                    showTips("用户信息获取失败，请稍后重试!", Toast.LENGTH_SHORT);
                } else if (mUserInfo.getMobile().isEmpty()) {
                    startActivity(new Intent(self, CompleteInfoActivity.class));
                    overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
                    finish();
                } else {
                    // An order created by an earlier tap goes straight to payment, so it is not
                    // submitted a second time.
                    if (this.orderInfo != null) {
                        this.gotoPay(this.orderInfo);
                    } else {
                        /*优惠券条件约束*/
                        if (is_select_coupon && (initOrderInfo.getTotal_goods_price() < coupon_condition)) {
                            showTips("优惠券无法使用!", Toast.LENGTH_SHORT);
                            return;
                        }

                        // The hash is read fresh. info is the logistics point set by getUserInfo
                        // or callBackLogisticsItem and can be null in express mode. Both
                        // checkboxes are sent as "1"/"0" strings, together with the adapter's
                        // current delivery mode.
                        String key = SPHelper.readString(this, "hash", "");
                        LogisticsInfo info = (LogisticsInfo) tv_logistics_point.getTag();
                        int is_install = cb_transportation.isChecked() ? 1 : 0;
                        int is_subtract_commission = cb_subtract_commission.isChecked() ? 1 : 0;
                        confirmOrderPre.addOrder(key, confirmOrderAdapter.EXPRESSAGE_LOGISTICS,
                                info, orderID, String.valueOf(is_install), String.valueOf(is_subtract_commission), cid, balancePayAtion);
                    }
                }

                break;
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.layout_rl_address:
                selectorAddress();
                break;
            case R.id.layout_rl_detail_address:
                selectorAddress();
                break;
            case R.id.im_expressage:
                checkExpressage();
                break;
            case R.id.im_logistics:
                checkLogistics();
                break;
            case R.id.layout_ll_alipay:
                // Only changes the selected payment method and its markers; nothing is sent until
                // pay is pressed.
                refleshView(0);
                break;
            case R.id.layout_ll_wx_pay:
                refleshView(1);
                break;
            case R.id.layout_ll_yzf_pay:
                refleshView(2);
                break;
            case R.id.tv_message:
                // The row view carries its current message as the plain tag and its group and
                // child positions under view_tag_id_1 and view_tag_id_2. The dialog keeps those
                // positions and returns the edited text through callBackMessage.
                String ss = (String) view.getTag();
                int index = (int) view.getTag(R.id.view_tag_id_1);
                int index2 = (int) view.getTag(R.id.view_tag_id_2);
                messageDialog.setPositon(index, index2);
                messageDialog.showEditDialog("补充留言", ss, "确定", "取消");
                break;

            case R.id.tv_logistics_point:
                // The pop window exists only after callBackLogisticsList has run; taps before that
                // do nothing.
                if (logisticsPopWindow != null) {
                    logisticsPopWindow.showLogisticsView();
                }
                break;
            case R.id.im_install_selector:
                // Passes the row positions together with the current pricing state, so the
                // presenter can toggle installation for that item and reprice with consistent
                // options.
                int index_group = (int) view.getTag(R.id.view_tag_id_1);
                int index_child = (int) view.getTag(R.id.view_tag_id_2);
                confirmOrderPre.checkInstall(index_group, index_child, mHash,
                        orderID, buyType,
                        Integer.parseInt(mAddressId), TransportAtion, TransportType, balancePayAtion, cid);
                break;

        }
    }

    private void goToChat() {
        // Logs out of Unicorn first so the user info set below starts a fresh identity.
        Unicorn.logout();
        int login_status = SPHelper.readInt(this, "login_status", 0);
        // login_status 0 gets an id built from the device IMEI plus guest fields from
        // setArray(false); otherwise the stored user id and setArray(true) are used.
        if (login_status == 0) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = "设备号:" + ConfigUtil.getPhoneImei(this);
            ysfUserInfo.data = setArray(false);
            QiYuSetUserInfo(ysfUserInfo);
        } else {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = String.valueOf(SPHelper.readInt(this, "user_id", 0));
            ysfUserInfo.data = setArray(true);
            QiYuSetUserInfo(ysfUserInfo);
        }
    }


    private void QiYuSetUserInfo(final YSFUserInfo ysfUserInfo) {
        // Waits 1500 ms on mHandler before sending the user info; removing mHandler's callbacks in
        // onDestroy cancels a pending run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setUserInfo returning false means it was rejected at once and is reported as a
                // format problem. Otherwise the callbacks decide, and every outcome cancels
                // mProgressDialog when it is showing.
                if (!Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        ConsultSource source = new ConsultSource("http://www.shop.example/",
                                "示例商城", "custom information string");
                        SessionLifeCycleOptions options = new SessionLifeCycleOptions();
                        // The session opened for the consult source can be closed by the user, and
                        // the user can leave the queue.
                        options.setCanCloseSession(true).setCanQuitQueue(true);
                        source.sessionLifeCycleOptions = options;
                        Unicorn.openServiceActivity(ConfirmOrderActivity.this,
                                "示例客服", source);
                        //修改参数
                        QiYuCache.ysfOptions.uiCustomization = uiCustomization();
                    }

                    @Override
                    public void onFailed(int code) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        Toast.makeText(ConfirmOrderActivity.this, "设置用户资料失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions reuse the failure path with code 0, so the user sees the same
                        // retry toast.
                        onFailed(0);
                    }
                })) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    Toast.makeText(ConfirmOrderActivity.this, "用户资料格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1500);
    }

    private String setArray(boolean login_state) {
        // Builds the six-entry JSON array Unicorn takes as user data, in the fixed order
        // real_name, mobile_phone, email, sex, reg_date, last_login, and returns it as text.
        // Logged-out users get a device-based name and empty contact fields.
        JSONArray array = new JSONArray();

        com.alibaba.fastjson.JSONObject real_name = new com.alibaba.fastjson.JSONObject();
        real_name.put("key", "real_name");
        if (login_state) {
            real_name.put("value", SPHelper.readString(this, "nickname", ""));
        } else {
            real_name.put("value", "未登录设备号: " + ConfigUtil.getPhoneImei(this));
        }

        com.alibaba.fastjson.JSONObject mobile_phone = new com.alibaba.fastjson.JSONObject();
        mobile_phone.put("key", "mobile_phone");
        if (login_state) {
            mobile_phone.put("value", SPHelper.readString(this, "mobile", ""));
        } else {
            mobile_phone.put("value", "");
        }

        com.alibaba.fastjson.JSONObject email = new com.alibaba.fastjson.JSONObject();
        email.put("key", "email");
        if (login_state) {
            email.put("value", SPHelper.readString(this, "email", ""));
        } else {
            email.put("value", "");
        }

        com.alibaba.fastjson.JSONObject sex = new com.alibaba.fastjson.JSONObject();
        sex.put("index", 1);
        sex.put("key", "sex");
        sex.put("label", "性别");
        if (login_state) {
            // Stored sex values 0, 1 and 2 map to the three labels; any other stored value leaves
            // the sex entry without a "value" key.
            switch (SPHelper.readInt(this, "sex", 0)) {
                case 0:
                    sex.put("value", "保密");
                    break;
                case 1:
                    sex.put("value", "男");
                    break;
                case 2:
                    sex.put("value", "女");
                    break;
            }
        } else {
            sex.put("value", "未知");
        }

        // The registration and last-login entries always go out with empty values; only their
        // index, key and label carry data.
        com.alibaba.fastjson.JSONObject reg_date = new com.alibaba.fastjson.JSONObject();
        reg_date.put("index", 5);
        reg_date.put("key", "reg_date");
        reg_date.put("label", "注册日期");
        reg_date.put("value", "");

        com.alibaba.fastjson.JSONObject last_login_date = new com.alibaba.fastjson.JSONObject();
        last_login_date.put("index", 6);
        last_login_date.put("key", "last_login");
        last_login_date.put("label", "上次登陆时间");
        last_login_date.put("value", "");

        array.add(real_name);
        array.add(mobile_phone);
        array.add(email);
        array.add(sex);
        array.add(reg_date);
        array.add(last_login_date);
        return array.toJSONString();
    }

    private UICustomization uiCustomization() {
        // Builds the chat UI style: title bar style 1 on the theme colour, message text colours, a
        // background asset and the user's stored avatar. The top tip bar colours are assigned
        // twice, and the later resource-based assignments replace the hex values, so those take
        // effect.
        UICustomization customization = new UICustomization();

        customization.titleBarStyle = 1;

        customization.titleBackgroundResId = R.color.color_theam_brown;

        // 设置顶端通知栏背景颜色
        customization.topTipBarBackgroundColor = 0xffdcf2f5;

        // 设置顶端通知栏文字颜色
        customization.topTipBarTextColor = 0xff4e97d9;

        // 消息列表背景图片
        customization.msgBackgroundUri = "file:///android_asset/msg_bg.png";

        // 用户头像
        customization.rightAvatar = SPHelper.readString(this, "head_pic", "");

        // 用于隐藏点击咨询后弹出软键盘的问题
        customization.hideKeyboardOnEnterConsult = true;


        // 设置提示栏的背景颜色
        customization.topTipBarBackgroundColor = getResources().getColor(R.color.color_theam_brown);

        // 设置提示栏的文字颜色
        customization.topTipBarTextColor = getResources().getColor(R.color.white_light);

        customization.textMsgColorLeft = Color.BLACK;
        customization.textMsgColorRight = Color.WHITE;
        customization.tipsTextColor = 0xff76838f;

        return customization;
    }

    /**
     * 选择地址
     */
    private void selectorAddress() {
        // Opens the address list with type 1; the chosen AddressInfo comes back in
        // onActivityResult under GET_ADDRESS.
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("type", 1);
        this.startActivityForResult(intent, GET_ADDRESS);
    }

    /**
     * 看看是否经销商
     */
    private void checkIsDistribut() {
        // User type 0 gets express only: the selector row is hidden and mode 1 is forced. Any
        // other type sees the selector and starts in logistics mode 2 with the logistics fields
        // shown. Only views and mode fields change here; the caller sends the reprice.
        userType = SPHelper.readInt(this, "user_type", 0);
        if (userType == 0) {
            layout_ll_select_expressage.setVisibility(View.GONE);
            confirmOrderAdapter.EXPRESSAGE_LOGISTICS = 1;
            TransportType = 1;
            im_expressage.setImageResource(R.mipmap.icon_circle_check);
            im_logistics.setImageResource(R.mipmap.icon_circle_normal);
        } else {
            layout_ll_select_expressage.setVisibility(View.VISIBLE);
            confirmOrderAdapter.EXPRESSAGE_LOGISTICS = 2;
            layout_ll_logistics.setVisibility(View.VISIBLE);
            TransportType = 2;
            im_expressage.setImageResource(R.mipmap.icon_circle_normal);
            im_logistics.setImageResource(R.mipmap.icon_circle_check);
        }
    }

    /**
     * 选择快递
     **/
    private void checkExpressage() {
        // Acts only when switching away from logistics, so tapping the already selected express
        // option sends nothing. It sets the express price label, refreshes the rows for the new
        // mode and reprices with action 5.
        if (confirmOrderAdapter.EXPRESSAGE_LOGISTICS == 2) {
            confirmOrderAdapter.EXPRESSAGE_LOGISTICS = 1;
            im_expressage.setImageResource(R.mipmap.icon_circle_check);
            im_logistics.setImageResource(R.mipmap.icon_circle_normal);
            layout_ll_logistics.setVisibility(View.GONE);
            tv_transportation_total_price_ss.setText(getString(R.string.price_style_kuaidi));
            confirmOrderAdapter.notifyDataSetChanged();
            TransportType = 1;
            confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                    buyType, Integer.parseInt(mAddressId),
                    TransportType, "", cb_transportation.isChecked(),
                    balancePayAtion, cid, 5);
        }
    }

    /**
     * 选择物流
     **/
    private void checkLogistics() {
        // The same switch in the other direction, also reached from getUserInfo when a saved
        // logistics point is applied. Both directions tag the reprice with action 5.
        if (confirmOrderAdapter.EXPRESSAGE_LOGISTICS == 1) {
            confirmOrderAdapter.EXPRESSAGE_LOGISTICS = 2;
            im_expressage.setImageResource(R.mipmap.icon_circle_normal);
            im_logistics.setImageResource(R.mipmap.icon_circle_check);
            layout_ll_logistics.setVisibility(View.VISIBLE);
            tv_transportation_total_price_ss.setText(getString(R.string.price_style_shoujian));
            confirmOrderAdapter.notifyDataSetChanged();
            TransportType = 2;
            confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                    buyType, Integer.parseInt(mAddressId),
                    TransportType, "", cb_transportation.isChecked(),
                    balancePayAtion, cid, 5);
        }
    }

    private void refleshView(int mType) {

        // The choice is stored first, and then exactly one of the three markers is checked; a
        // value outside 0–2 is stored but leaves the markers unchanged.
        PAY_TYPE = mType;

        // 0: 支付宝, 1: 微信, 2: 翼支付
        if (PAY_TYPE == 1) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_check);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_normal);
        } else if (PAY_TYPE == 0) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_check);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_normal);
        } else if (PAY_TYPE == 2) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_check);
        }
    }

    private class CloseRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "close" action leaves the screen through the animated
            // onBackPressed.
            onBackPressed();
        }
    }

    public void processData(final OrderInfo orderInfo,
                            final String hash,
                            final String order_id,
                            final BuyType mBuyType,
                            final int address_id,
                            final int express_select,
                            final String others,
                            final boolean transport_safe_is_install,
                            final boolean menoy_wallet,
                            final String couponId,
                            final int action) {
        // Builds the reprice parameters on a new worker thread and hands them back through
        // myHandler, which calls updateOrderOnTransport(map, action) on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();

                params.put("hash", hash);
                if (TextUtils.isEmpty(order_id)) {
                    params.put("order_id", "");
                } else {
                    params.put("order_id", order_id);
                }

                // getBuyType() is called unchecked, so mBuyType must not be null.
                params.put("type", mBuyType.getBuyType());

                params.put("address_id", address_id);

                // Flattens the order into a JSON array of stores. Each store holds a store_id and
                // a list of goods entries with ids, spec key, install flag and quantity, and the
                // whole array is sent as the "is_install" text.
                JSONArray mArraysMainRoot = new JSONArray();
                if (orderInfo != null) {
                    for (ShoppingInfo shoppingInfo : orderInfo.getStore_list()) {
                        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                        JSONArray mArraysSub = new JSONArray();
                        for (GoodsInfo goodsInfo : shoppingInfo.getGoods_list()) {
                            com.alibaba.fastjson.JSONObject object_1 = new com.alibaba.fastjson.JSONObject();
                            object_1.put("goods_id", goodsInfo.getGoods_id());
                            object_1.put("group_id", goodsInfo.getGroup_id());
                            object_1.put("group_buying_id", goodsInfo.getGroup_buying_id());
                            object_1.put("spec_key", goodsInfo.getSpec_key());
                            object_1.put("is_install", goodsInfo.getIs_install());
                            object_1.put("goods_num", goodsInfo.getGoods_num());
                            mArraysSub.add(object_1);
                        }
                        object.put("store_id", shoppingInfo.getStore_id());
                        object.put("list", mArraysSub);
                        mArraysMainRoot.add(object);
                    }
                    params.put("is_install", mArraysMainRoot.toString());
                } else {
                    // Without an order, "is_install" is sent as an empty string.
                    params.put("is_install", "");
                }
                // Booleans become 1/0 here; the balance choice is read from the balancePayAtion
                // field as it stands when the worker runs and is sent as "on"/"off".
                params.put("transport_safe", transport_safe_is_install ? 1 : 0);
                params.put("express_select", express_select);
                if (balancePayAtion) {
                    params.put("balancePay", "on");
                } else {
                    params.put("balancePay", "off");
                }
                params.put("coupon_id", couponId);

                // The map travels inside a SerMap so it fits into the Bundle as one Serializable,
                // with the action number alongside under "map_action".
                Message message = new Message();
                message.what = PROCESS_DATA_RESULT;
                SerMap serMap2 = new SerMap();
                serMap2.setMap(params);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serMap2);
                bundle.putInt("map_action", action);
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Built at construction, before onCreate, so initView can attach it to the commission
     * checkbox.
     */
    CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    is_select_commission = isChecked;
                    confirmOrderPre.updateOrderPrice();
                }
            };

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The selected CouponList's id becomes cid. Its condition and money strings are parsed
            // as doubles, so a non-numeric value throws here.
            CouponList coupon = (CouponList) adapterView.getAdapter().getItem(i);
            cid = coupon.getId();
            coupon_condition = Double.parseDouble(coupon.getCondition());
            coupon_money = Double.parseDouble(coupon.getMoney());

            // Every selection, including the entry with id "0", marks a coupon as selected and
            // reprices with action 6.
            is_select_coupon = true;

            confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                    buyType, Integer.parseInt(mAddressId),
                    TransportType, "", cb_transportation.isChecked(),
                    balancePayAtion, cid, 6);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 库存缺少判断
     *
     * @param saleAstrict
     */
    private void saleAstrict(boolean saleAstrict) {
        // true disables pay and greys the button, showing the stock toast only on the first
        // occurrence; false re-enables it with its normal background.
        if (saleAstrict) {
            btn_pay.setEnabled(false);
            // setBackground with getDrawable needs API 21, so older versions set the background by
            // resource id.
            if (Build.VERSION.SDK_INT >= 21) {
                btn_pay.setBackground(getDrawable(R.drawable.button_bg_grey_r8));
            } else {
                btn_pay.setBackgroundResource(R.drawable.button_bg_grey_r8);
            }
            if (showOnce) {
                showOnce = false;
                ToastUtil.show(getApplicationContext(), "该订单有商品缺货，请重新返回选择或者更换收货地址。");
            }
        } else {
            btn_pay.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                btn_pay.setBackground(getDrawable(R.drawable.selector_circle_login_button));
            } else {
                btn_pay.setBackgroundResource(R.drawable.selector_circle_login_button);
            }
        }
    }

    @Override
    public void callBackBalance(double totalMoney, double balanceMoney, double otherMoney) {
        // With balance on, shows the presenter's split into balance part, remaining part and
        // total; with balance off, only the total is shown and the other two read 0.00. setChecked
        // matches the box to balancePayAtion, and because the box listener sets that field, the
        // two normally agree, so no extra reprice fires.
        if (balancePayAtion) {
            cb_balance.setChecked(true);
            tv_other_money.setText(MathUtil.twoDecimalPointi(otherMoney));
            tv_total_money.setText(MathUtil.twoDecimalPointi(totalMoney));
            tv_balance_money.setText(MathUtil.twoDecimalPointi(balanceMoney));
        } else {
            cb_balance.setChecked(false);
            tv_other_money.setText("0.00");
            tv_total_money.setText(MathUtil.twoDecimalPointi(totalMoney));
            tv_balance_money.setText("0.00");
        }

    }

    @Override
    public void callBackLogisticsList(List<LogisticsInfo> mInfo) {
        // A null list returns before getUserInfo, which leaves the pop window and mUserInfo unset.
        if (mInfo == null) {
            return;
        }
        for (LogisticsInfo mLogisticsInfo : mInfo) {
            mLogisticsMap.put(mLogisticsInfo.getLogistics_id(), mLogisticsInfo);
        }
        // The pop window reports the user's pick back through callBackLogisticsItem.
        logisticsPopWindow = new LogisticsPopWindow(this, mInfo);
        logisticsPopWindow.setOnItemClickListener(this);

        // User info is requested only after the map is filled, so a saved logistics point can be
        // resolved from it.
        getUserInfo();
    }

    @Override
    public void callBackCouponList(ArrayList<CouponList> mList) {
        // Each coupon is shown as its name followed by the condition and amount. For example, with
        // name "A", condition "100" and money "20", full is "A 满" (length 3), red covers 3–6, "减"
        // sits at 6 and blue covers 7–9.
        mCouponsAdapter = new CommonAdapter<CouponList>(mList, android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public void bindView(ViewHolder holder, CouponList obj) {
                if (obj.getId().equals("0")) {
                    holder.setText(android.R.id.text1, obj.getName());
                } else {
                    String full = obj.getName() + " 满";
                    String mCondition = String.valueOf(obj.getCondition());
                    String mMoney = String.valueOf(obj.getMoney());
                    SpannableStringBuilder builder = new SpannableStringBuilder(full + mCondition + "减" + mMoney);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                    builder.setSpan(redSpan, full.length(), full.length() + mCondition.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(blueSpan, full.length() + mCondition.length() + 1, full.length() +
                                    mCondition.length() + mMoney.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    holder.setText(android.R.id.text1, builder);
                }
            }
        };
        sp_coupon.setAdapter(mCouponsAdapter);
    }

    @Override
    public void callBackLogisticsItem(LogisticsInfo mInfo) {
        // The tag is what the pay button passes to addOrder; the text shows the name, or nothing
        // when it is empty.
        tv_logistics_point.setText(TextUtils.isEmpty(mInfo.getLogistics_name()) ? "" : mInfo.getLogistics_name());
        tv_logistics_point.setTag(mInfo);
    }

    @Override
    public void callBackMessage(String message, int group_position, int id) {
        // Stores the dialog text under its group position and also forwards that single message to
        // the presenter straight away.
        mapMessage.put(group_position, message);
        confirmOrderPre.setMessage(group_position, message);
    }

    @Override
    public void callMessageSave() {
        // Hands the whole group-to-message map to the presenter; only a null map stops it.
        if (mapMessage == null || mapMessage.size() < 0) {
            return;
        }
        confirmOrderPre.setMessage(mapMessage);
    }

    @Override
    public void callBackOrderList(List<ShoppingInfo> shoppingInfos) {
        // The adapter receives the list even when it is null; expansion is then skipped, and
        // otherwise every store group is opened so its goods are visible.
        confirmOrderAdapter.updateList(shoppingInfos);
        if (shoppingInfos == null) {
            return;
        }
        int groupCount = shoppingInfos.size();
        for (int i = 0; i < groupCount; i++) {
            elv_confirm_order.expandGroup(i);
        }
    }

    @Override
    public void callBackAddressInfo(AddressInfo addressInfo) {
        // Without an address, the "add address" row is shown and mAddressId keeps its previous
        // value.
        if (addressInfo == null) {
            layout_rl_address.setVisibility(View.VISIBLE);
            layout_rl_detail_address.setVisibility(View.GONE);
            return;
        }
        layout_rl_address.setVisibility(View.GONE);
        layout_rl_detail_address.setVisibility(View.VISIBLE);
        // Stores the id used by later reprices; the address line joins province, city, district
        // and street with no separators.
        mAddressId = addressInfo.getAddress_id();
        tv_name.setText(TextUtils.isEmpty(addressInfo.getConsignee()) ? "" : addressInfo.getConsignee());
        tv_phone.setText(TextUtils.isEmpty(addressInfo.getMobile()) ? "" : addressInfo.getMobile());
        tv_detail_address.setText(addressInfo.getProvince_name()
                + addressInfo.getCity_name() + addressInfo.getDistrict_name()
                + addressInfo.getAddress());
    }

    @Override
    public void callBackOrderInfo(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        // Keeps the order for the pay button's coupon check, then applies its stock state to the
        // pay button.
        initOrderInfo = orderInfo;
        saleAstrict(initOrderInfo.isSale_astrict());

        String totalGoodPrice = MathUtil.twoDecimalPointi(orderInfo.getTotal_goods_price());
        tv_goods_total_price.setText(totalGoodPrice);

        cb_subtract_commission.setText("扣减佣金 " + MathUtil.twoDecimalPointi(orderInfo.getTotal_subtract_commission()) + " 元");

        tv_install_total_price.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_install_price()));
        tv_transportation_total_price.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_shipping_price()));

        // The mobile-purchase discount row and its divider appear only for amounts above 0.
        double cheap_price = orderInfo.getTotal_phone_buy_coupon();
        if (cheap_price > 0) {
            view_cheap_price.setVisibility(View.VISIBLE);
            rl_cheap_price.setVisibility(View.VISIBLE);
            tv_phone_cheap_price.setText(MathUtil.twoDecimalPointi(cheap_price));
        } else {
            view_cheap_price.setVisibility(View.GONE);
            rl_cheap_price.setVisibility(View.GONE);
        }

        tv_total_account.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_all_price()));

        // Both delivery modes fill these rows the same way. Coupon shows coupon_money only after a
        // spinner selection, and commission shows the order's subtract-commission total only while
        // the box is checked; otherwise each shows 0.00. For example, coupon 20 with the box
        // unchecked gives 20.00 and 0.00. Any other mode value leaves both rows unchanged.
        if (confirmOrderAdapter.EXPRESSAGE_LOGISTICS == 2) {
            tv_transportation_total_price.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_shipping_price()));
            if (is_select_commission) {
                if (is_select_coupon) {
                    tv_commission.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_subtract_commission()));
                    tv_coupon.setText(MathUtil.twoDecimalPointi(coupon_money));
                } else {
                    tv_commission.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_subtract_commission()));
                    tv_coupon.setText("0.00");
                }
            } else {
                if (is_select_coupon) {
                    tv_commission.setText("0.00");
                    tv_coupon.setText(MathUtil.twoDecimalPointi(coupon_money));
                } else {
                    tv_commission.setText("0.00");
                    tv_coupon.setText("0.00");
                }
            }
        } else if (confirmOrderAdapter.EXPRESSAGE_LOGISTICS == 1) {
            tv_transportation_total_price.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_shipping_price()));
            if (is_select_commission) {
                if (is_select_coupon) {
                    tv_coupon.setText(MathUtil.twoDecimalPointi(coupon_money));
                    tv_commission.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_subtract_commission()));
                } else {
                    tv_coupon.setText("0.00");
                    tv_commission.setText(MathUtil.twoDecimalPointi(orderInfo.getTotal_subtract_commission()));
                }
            } else {
                if (is_select_coupon) {
                    tv_coupon.setText(MathUtil.twoDecimalPointi(coupon_money));
                    tv_commission.setText("0.00");
                } else {
                    tv_coupon.setText("0.00");
                    tv_commission.setText("0.00");
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_ADDRESS && resultCode == RESULT_OK) {
            // A returned address updates the header views and mAddressId, is passed to the
            // presenter, and then triggers a reprice with action 8 using the new id.
            AddressInfo serializableExtra = (AddressInfo) data.getSerializableExtra("data");
            if (serializableExtra == null) {
                return;
            }
            callBackAddressInfo(serializableExtra);
            confirmOrderPre.updateOrderAddress(serializableExtra);
            mAddressId = serializableExtra.getAddress_id();
            confirmOrderPre.updateOrderOnTransport(mHash, orderID,
                    buyType, Integer.parseInt(mAddressId),
                    TransportType, "", cb_transportation.isChecked(), balancePayAtion, cid, 8);
        }
        // YJF_REQ_PAY returns a "resultCode" extra. 10 means success and runs the first-order
        // check. 11 means processing, 0 means cancelled, and any other value means failed; those
        // three close this screen.
        if (requestCode == PayControlActivity.YJF_REQ_PAY && resultCode == RESULT_OK) {
            // A missing extra yields -1, which falls through to the failure branch.
            int type = data.getIntExtra("resultCode", -1);
            if (type == TradeStatusUtil.TRADE_PAY_SUCCESS) {
                ToastUtil.show(getApplicationContext(), "交易成功");
                String key = SPHelper.readString(this, "hash", "");
                // Success is handled like paySucceed: the presenter is asked, with the fresh hash,
                // whether this was the first order.
                this.payControlPre.judgeFirstOrder(key);
            } else if (type == TradeStatusUtil.TRADE_PAY_PROCESSING) {
                ToastUtil.show(getApplicationContext(), "交易处理中");
                onBackPressed();
            } else if (type == TradeStatusUtil.TRADE_PAY_CANCELED) {
                ToastUtil.show(getApplicationContext(), "交易取消");
                onBackPressed();
            } else {
                ToastUtil.show(getApplicationContext(), "交易失败");
                onBackPressed();
            }
        }
    }

    /**
     * Static, so it holds the activity only through a WeakReference; a message that arrives after
     * the activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;
        private Map<String, Object> map;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
            map = new HashMap<>();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ConfirmOrderActivity mActivity = (ConfirmOrderActivity) reference.get();
            if (mActivity == null) {
                return;
            }

            switch (msg.what) {
                case PROCESS_DATA_RESULT:
                    Bundle data = msg.getData();
                    int action = data.getInt("map_action");
                    // Unpacks the SerMap and action number built in processData and forwards them
                    // to the presenter on the main thread.
                    SerMap serMap = (SerMap) data.get("map");
                    if (serMap != null) {
                        mActivity.confirmOrderPre.updateOrderOnTransport(serMap.getMap(), action);
                    }
                    break;
            }
        }
    }

    @Override
    public void paySucceed() {
        // Reads the hash fresh and asks the presenter whether this was the user's first order.
        String key = SPHelper.readString(this, "hash", "");
        this.payControlPre.judgeFirstOrder(key);
    }

    @Override
    public void payFailed(String message) {
        // Posted through handler so the failure dialog is shown on the main thread.
        handler.post(new RunPayFailed(message));
    }

    @Override
    public void disMissPayDialogAtTime() {
        // Closes the payment dialog 2000 ms later through runDisMiss.
        this.handler.postDelayed(this.runDisMiss, 2000);
    }

    @Override
    public void goToFirstOrderActivity() {
        // Both outcome screens are opened from runnables posted on handler, which keeps the
        // navigation on the main thread.
        handler.post(this.runFinishWithFirstOrderActivity);
    }

    @Override
    public void goToPaySuccessActivity() {
        this.handler.post(this.runFinishActivity);
    }

    private Runnable runDisMiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Runnable runFinishActivity = new Runnable() {
        @Override
        public void run() {
            // Opens PaySucceedActivity, then closes this screen with the back animation.
            Intent intent = new Intent(ConfirmOrderActivity.this, PaySucceedActivity.class);
            startActivity(intent);
            onBackPressed();
        }
    };
    private Runnable runFinishWithFirstOrderActivity = new Runnable() {
        @Override
        public void run() {
            ToastUtil.show(getApplicationContext(), "支付成功");
            // Shows the success toast, opens NewOrderGiftActivity and closes this screen.
            Intent intent = new Intent(ConfirmOrderActivity.this, NewOrderGiftActivity.class);
            startActivity(intent);
            onBackPressed();
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit path in this class goes through here, so all of them use the same
        // left-to-right slide transition.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}

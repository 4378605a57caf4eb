/*
 * Checkout screen that shows the amount to pay, lets the user pick one of three payment channels
 * and hands the payment to the presenter. onCreate builds the views and presenter first. It then
 * reads the launching intent to get a full OrderInfo, an order id to load through the presenter,
 * or a recharge amount, and finally sets up the BeeCloud and SuperPaymentPlugin SDKs. The
 * presenter reports back through the PayControlView callbacks: a success leads to a first-order
 * check that picks the success screen or the new-order gift screen, and a failure shows a
 * two-button dialog. Results from the plugin's own screen arrive in onActivityResult under request
 * code YJF_REQ_PAY.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewOrderGiftActivity;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPre;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

public class PayControlActivity extends  BaseActivity implements View.OnClickListener,PayControlView{


    private ImageView im_back;
    private ImageView im_wx_arrow;
    private ImageView im_alipay_arrow;
    private ImageView im_yjf_arrow;
    private TextView tv_title;
    private TextView tv_account;
    private Button btn_pay;
    /**
     * Currently chosen channel, one of the TYPE_* constants; it starts on Alipay, is changed only
     * by refleshView, and its value is what btn_pay sends to the presenter.
     */
    private int PAY_TYPE = TYPE_ALIPAY;




    /**
     * Channel codes passed to refleshView and to the presenter's goToPay; each one matches one
     * case in refleshView.
     */
    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_WX_PAY = 1;
    public static final int TYPE_YJF_PAY = 2;//易极付


    /**
     * Intent extra key holding a DATA_* value that tells initData where the amount comes from;
     * when the extra is missing, DATA_INFO is assumed.
     */
    public static final String ORDER_DATA = "order_data";//订单数据类型
    public static final int DATA_INFO = 0;//是订单信息
    public static final int DATA_ID = 1;//是订单的id;
    public static final int DATA_RECHARGE = 2;
    public static final String ORDER_ID = "order_id";//订单的id;
    public static final String ORDER_INFO = "order_info";//订单的实体
    private PayControlPre payControlPre;
    private BaseDialog baseDialog;
    private Handler handler;
    /**
     * Source of the order data as read from ORDER_DATA; the value DATA_RECHARGE makes onClick
     * refuse the pay button.
     */
    private int DATA_TYPE = 0;
    /**
     * Order being paid, set from the intent extra or from callBackOrderInf and passed as-is to
     * goToPay, so it is still null while an id-based load has not returned.
     */
    private OrderInfo orderInfo;



    /**
     * Runs the inherited dismiss(); disMissPayDialogAtTime posts it with a 2000 ms delay.
     */
    private Runnable runDisMiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };


    /**
     * Posted by goToPaySuccessActivity; finishing after starting the success screen takes the
     * checkout off the back stack, so Back cannot return to it.
     */
    private Runnable runFinishActivity= new Runnable() {
        @Override
        public void run() {
            //支付成功后跳转到成功页面
            Intent intent = new Intent(PayControlActivity.this,PaySucceedActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Posted by goToFirstOrderActivity; it shows a toast, opens the gift screen and finishes the
     * checkout.
     */
    private Runnable runFinishWithFirstOrderActivity= new Runnable() {
        @Override
        public void run() {
            //支付成功后跳转到新单礼品页面
            ToastUtil.show(getApplicationContext(),"支付成功");

            Intent intent = new Intent(PayControlActivity.this,NewOrderGiftActivity.class);
            startActivity(intent);
            finish();

        }
    };



    /**
     * Placeholder that initView hides and that is shown when no order data arrives or when loading
     * fails or returns nothing.
     */
    private LinearLayout layout_ll_bg_emp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_control);
        // initView must run before initData, because it creates payControlPre and finds
        // layout_ll_bg_emp and tv_account, which initData uses.
        initView();
        initData();
        initBeeClound();

        initYiJiFu();


    }


    /**
     * Application cast to MyApplication; it supplies the environment flags and keys for both SDK
     * init methods, and each of them reassigns it.
     */
    private MyApplication mApplication;
    /**
     * 易极付初始化
     */
    private void initYiJiFu(){
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            // The plugin is set up with the environment, partner id and secret key held by the
            // application, and showLog then sets its logging from YJFLog.
            SuperPaymentPlugin.init(mApplication, mApplication.envYJF,mApplication.partnerId, mApplication.secretKey);
            LogUtil.v("易极付初始化后"+mApplication.envYJF+"\n"+mApplication.partnerId+"\n"+mApplication.env);
            SuperPaymentPlugin.showLog(mApplication.YJFLog);
        }
    }
    /**
     * BeeCloud 与微信支付初始化
     */
    private void initBeeClound() {
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            BeeCloud.setSandbox(mApplication.BeeCloud_SandBox);
            BeeCloud.setAppIdAndSecret(mApplication.BeeCloud_appId, mApplication.BeeCloud_appSecret);
            // initWechatPay returns a non-null message when setup fails; the user only gets a
            // short tip, and the screen does not close.
            String errMsg = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
            if (errMsg != null) {
                showTips("微信支付初始化失败,请退出重试!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before the window goes away.
        if (baseDialog != null && baseDialog.isShown()){
            baseDialog.dismiss();
        }
        BCPay.clear();
        BCPay.detachWechat();

    }



    private void initView() {


        im_back = (ImageView) findViewById(R.id.im_back);
        im_wx_arrow = (ImageView) findViewById(R.id.im_wx_arrow);
        im_alipay_arrow = (ImageView) findViewById(R.id.im_alipay_arrow);
        im_yjf_arrow = (ImageView) findViewById(R.id.im_yjf_arrow);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_account = (TextView) findViewById(R.id.tv_account);

        RelativeLayout layout_rl_alipay = (RelativeLayout) findViewById(R.id.layout_rl_alipay);
        RelativeLayout layout_rl_wx_pay = (RelativeLayout) findViewById(R.id.layout_rl_wx_pay);
        RelativeLayout layout_rl_yjf_pay = (RelativeLayout) findViewById(R.id.layout_rl_yjf_pay);
        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);


        btn_pay = (Button) findViewById(R.id.btn_pay);

        im_back.setOnClickListener(this);
        layout_rl_alipay.setOnClickListener(this);
        layout_rl_wx_pay.setOnClickListener(this);
        layout_rl_yjf_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        tv_title.setText("收银台");
        layout_ll_bg_emp.setVisibility(View.GONE);
        // Marks the default channel, Alipay, as checked on first display.
        refleshView(PAY_TYPE);

        // The presenter gets this activity as its PayControlView; the dialog and this Handler,
        // created on the main thread, are shared by the Runnables above.
        payControlPre = new PayControlPreImpl(PayControlActivity.this);
        baseDialog = new BaseDialog(PayControlActivity.this);
        handler = new Handler();

    }

    private void initData() {

        Intent intent = getIntent();
        // Example: ORDER_DATA=1 with ORDER_ID=42 asks the presenter for order 42, and the amount
        // appears later through callBackOrderInf.
        DATA_TYPE = intent.getIntExtra(ORDER_DATA,DATA_INFO);
        if (DATA_TYPE == DATA_ID){
            int id = intent.getIntExtra(ORDER_ID,0);
            // The 'hash' stored in SPHelper is sent with the id, and a missing ORDER_ID extra
            // becomes 0.
            payControlPre.loadOrderInfo(SPHelper.readString(this,"hash",""),id);
        }else if (DATA_TYPE == DATA_INFO){
            orderInfo = (OrderInfo) intent.getSerializableExtra(ORDER_INFO);
            // No serialized order means there is nothing to show, so the placeholder appears and
            // orderInfo stays null.
            if (orderInfo == null){
                layout_ll_bg_emp.setVisibility(View.VISIBLE);
            }else {
                updateValue(orderInfo);
            }
        }else if (DATA_TYPE == DATA_RECHARGE){
            // The recharge path uses a fixed amount of 200, which updateValue(int) formats.
            int money = 200;
            String price_int = money+"";

            if (TextUtils.isEmpty(price_int)){
                layout_ll_bg_emp.setVisibility(View.VISIBLE);
            }else {
                updateValue(money);
            }
        }

    }

    /**
     * Formats an integer amount through MathUtil.twoDecimalPointi.
     */
    private void updateValue(int data) {
        tv_account.setText(MathUtil.twoDecimalPointi(data));
    }

    private void updateValue(OrderInfo orderInfo) {
        // Shows the order total by string concatenation, with no further formatting.
        tv_account.setText(orderInfo.getTotal_all_price() +"");
    }


    /**
     * Stores the chosen channel, marks its indicator as checked and marks the other two as normal;
     * a value outside the three TYPE_* constants still updates PAY_TYPE but leaves the icons as
     * they were.
     */
    private void refleshView(int type){
        PAY_TYPE = type;


        switch (PAY_TYPE){
            case TYPE_ALIPAY:
                im_alipay_arrow.setImageResource(R.mipmap.icon_circle_check);
                im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
                im_yjf_arrow.setImageResource(R.mipmap.icon_circle_normal);
                break;
            case TYPE_WX_PAY:
                im_wx_arrow.setImageResource(R.mipmap.icon_circle_check);
                im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
                im_yjf_arrow.setImageResource(R.mipmap.icon_circle_normal);
                break;
            case TYPE_YJF_PAY:
                im_yjf_arrow.setImageResource(R.mipmap.icon_circle_check);
                im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
                im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.im_back:
                finish();
                break;
            case R.id.btn_pay:
                // A recharge has no OrderInfo, so paying is refused with a toast before the
                // presenter is reached.
                if (DATA_TYPE == DATA_RECHARGE){
                    ToastUtil.show(getApplicationContext(),"需要订单信息");
                    break;
                }
                // Hands the chosen channel and the current order to the presenter; the outcome
                // comes back through the PayControlView callbacks.
                payControlPre.goToPay(this,PAY_TYPE,orderInfo);
                break;

            case R.id.layout_rl_alipay:
                refleshView(TYPE_ALIPAY);
                break;
            case R.id.layout_rl_wx_pay:
                refleshView(TYPE_WX_PAY);
                break;
            case R.id.layout_rl_yjf_pay:
                refleshView(TYPE_YJF_PAY);
                break;



        }
    }


    @Override
    public void callBackOrderInf(OrderInfo orderInfo) {
        // Keeps the order loaded for the DATA_ID path so that a later pay click uses it, then
        // shows its total.
        this.orderInfo = orderInfo;
        updateValue(orderInfo);
    }

    @Override
    public void loadError(boolean isShow) {
        // Both the error and the empty outcome only reveal the placeholder.
        layout_ll_bg_emp.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadEmpty(boolean isshow) {
        layout_ll_bg_emp.setVisibility(View.VISIBLE);
    }

    @Override
    public void disMissPayDialogAtTime() {
        // Delays the dismissal by 2 s through the shared handler.
        handler.postDelayed(runDisMiss,2000);
    }



    @Override
    public void paySucceed() {
       // A success does not navigate here; it asks the presenter, with the saved hash, whether
       // this was the first order, and navigation happens in goToFirstOrderActivity or
       // goToPaySuccessActivity.
       String hash = SPHelper.readString(this,"hash","");
       payControlPre.judgeFirstOrder(hash);
    }

    @Override
    public void goToPaySuccessActivity() {
        // Posting to the main-thread handler lets this be called from any thread before the next
        // screen starts.
        handler.post(runFinishActivity);
    }


    @Override
    public void goToFirstOrderActivity() {
        handler.post(runFinishWithFirstOrderActivity);
    }

    @Override
    public void payFailed(String failed) {
        // Each failure gets a new RunPayFailed that carries its own message and runs on the main
        // thread.
        handler.post(new RunPayFailed(failed));
    }

    @Override
    public void callBackYijifuOrderNumber(String outTradeNo) {
        //易极付支付订单

    }


    /**
     * 易极付返回
     */

    public static final int YJF_REQ_PAY = 0x0b;//易极付请求码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the plugin's result for YJF_REQ_PAY with RESULT_OK is handled, and its 'resultCode'
        // extra (-1 if missing) picks the outcome. A success runs the same first-order check as
        // paySucceed, while processing, cancelled and any other code show a toast and leave
        // through onBackPressed.
        if(requestCode ==YJF_REQ_PAY&& resultCode == RESULT_OK){
            int code = data.getIntExtra("resultCode", -1);
            if (code == TradeStatusUtil.TRADE_PAY_SUCCESS) {
                ToastUtil.show(getApplicationContext(),"交易成功");
                String hash = SPHelper.readString(this,"hash","");
                payControlPre.judgeFirstOrder(hash);

            }else if(code == TradeStatusUtil.TRADE_PAY_PROCESSING){
                ToastUtil.show(getApplicationContext(),"交易处理中");
                onBackPressed();
            }else if(code == TradeStatusUtil.TRADE_PAY_CANCELED){
                ToastUtil.show(getApplicationContext(),"交易取消");
                onBackPressed();
            }else {
                ToastUtil.show(getApplicationContext(),"交易失败");
                onBackPressed();
            }
        }

    }

    private class RunPayFailed implements Runnable{

        /**
         * Failure text shown as the dialog message.
         */
        private String msg = "";

        public RunPayFailed(String msg){
            this.msg = msg;

        }

        @Override
        public void run() {

            // The first button only closes the dialog and leaves the user on the checkout, while
            // the second finishes the activity.
            baseDialog.showTwoButton("支付失败", msg, "确定", "离开"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           finish();
                        }
                    });




        }
    }


}

/*
 * Pays a shop-opening deposit. The amount and trade number arrive as intent extras, and the user
 * picks one of three payment rows. The pay button hands that choice to a PayControlPre presenter,
 * which reports back through the PayControlView callbacks. For the "yijifu" type the presenter is
 * first asked for an order number, which comes back through callBackYijifuOrderNumber and is then
 * paid like the other types. Both payment SDKs are set up from MyApplication fields in onCreate.
 * The screen closes on paySucceed or when the SDK result screen returns with request code 11.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.PayControlView;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPre;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

/**
 * 支付店铺押金
 */

public class ApplyForDepositActivity extends BaseActivity implements View.OnClickListener, PayControlView {


    private MyApplication mApplication;


    private LinearLayout layout_ll_alipay, layout_ll_wx_pay, layout_ll_yzf_pay;
    private ImageView im_alipay_arrow, im_wx_arrow, im_back, im_yzf_arrow;
    /**
     * PAY_TYPE is the selected row index (0, 1 or 2) and TYPE is the matching payment string sent
     * to the presenter; refleshView keeps them in step, and these defaults match row 0.
     */
    private int PAY_TYPE = 0;
    private String TYPE = "alipay";
    private Button btn_pay;
    private PayControlPre payControlPre;
    /**
     * Raw amount string from the intent; it must parse as a double, because both pay paths call
     * Double.valueOf on it.
     */
    private String money;
    private String trade_no;
    private TextView tv_title;
    /**
     * Created on the UI thread in initView, so runnables posted to it run there even when a
     * presenter callback comes from another thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_deposit);
        // Must run before initView, which puts money into the pay button's text; in the other
        // order the button would show "null".
        iniData();
        initView();
        /*初始化beeClound*/
        initBeeClound();
        /*初始化易极付sdk*/
        initYiJiFu();
    }

    /*初始化易极付sdk*/
    private void initYiJiFu() {
        // Each init method fetches the application object itself, so neither depends on the other
        // having run.
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            //初始化参数
            SuperPaymentPlugin.init(mApplication, mApplication.envYJF, mApplication.partnerId, mApplication.secretKey);
            //显示log可用来查看日志
            SuperPaymentPlugin.showLog(mApplication.YJFLog);
        }
    }

    /*初始化beeClound*/
    private void initBeeClound() {
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            /* 设置支付环境 */
            BeeCloud.setSandbox(mApplication.BeeCloud_SandBox);
            /* BeeCloud bee_appId bee_secrets */
            BeeCloud.setAppIdAndSecret(mApplication.BeeCloud_appId, mApplication.BeeCloud_appSecret);
            /* 初始化微信支付 */
            Throwable throwable = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
            // A non-null Throwable from initWechatPay means that setup failed; the user only sees
            // a tip, and the other payment types stay usable.
            if (throwable != null) {
                showTips("微信支付初始化失败,请退出重试!", Toast.LENGTH_SHORT);
            }
        }


    }

    private void iniData() {
        /*获取支付金额,和订单号*/
        money = getIntent().getStringExtra("money");
        trade_no = getIntent().getStringExtra("trade_no");
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付开店押金");
        /*支付宝,微信,易极付父布局*/
        layout_ll_alipay = (LinearLayout) findViewById(R.id.layout_ll_alipay);
        layout_ll_wx_pay = (LinearLayout) findViewById(R.id.layout_ll_wx_pay);
        layout_ll_yzf_pay = (LinearLayout) findViewById(R.id.layout_ll_yzf_pay);
        im_back.setOnClickListener(this);
        layout_ll_alipay.setOnClickListener(this);
        layout_ll_wx_pay.setOnClickListener(this);
        layout_ll_yzf_pay.setOnClickListener(this);
        /*支付宝,微信,易极付图标*/
        im_alipay_arrow = (ImageView) findViewById(R.id.im_alipay_arrow);
        im_wx_arrow = (ImageView) findViewById(R.id.im_wx_arrow);
        im_yzf_arrow = (ImageView) findViewById(R.id.im_yzf_arrow);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setText("支付" + money + "元押金");
        btn_pay.setOnClickListener(this);
        payControlPre = new PayControlPreImpl(this);
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.layout_ll_alipay:
                refleshView(0);
                break;
            case R.id.layout_ll_wx_pay:
                refleshView(1);
                break;
            case R.id.layout_ll_yzf_pay:
                refleshView(2);
                break;
            case R.id.btn_pay:
                /*支付*/
                if (TYPE.equals("yijifu")) {
                    payControlPre.goToPayShopMoneyWithYijifu(SPHelper.readString(this, "hash", ""));
                } else {
                    payControlPre.goToPayShopMoney(this, trade_no, Double.valueOf(money), TYPE);
                }
                break;
        }

    }

    /**
     * Marks the chosen row with the check icon, resets the other two and stores the payment string
     * the pay button will send. An index outside 0–2 changes PAY_TYPE but leaves the icons and
     * TYPE as they were.
     */
    private void refleshView(int payType) {
        PAY_TYPE = payType;
        /*刷新UI*/
        if (PAY_TYPE == 1) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_check);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_normal);
            TYPE = "weixin";
        } else if (PAY_TYPE == 0) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_check);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_normal);
            TYPE = "alipay";
        } else if (PAY_TYPE == 2) {
            im_wx_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_alipay_arrow.setImageResource(R.mipmap.icon_circle_normal);
            im_yzf_arrow.setImageResource(R.mipmap.icon_circle_check);
            TYPE = "yijifu";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the left-to-right exit animation to the closing transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    @Override
    public void loadError(boolean isError) {

    }

    @Override
    public void loadEmpty(boolean isEmpty) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the payment SDK's state and its wechat hook when the screen is destroyed.
        BCPay.clear();
        BCPay.detachWechat();
    }

    @Override
    public void callBackOrderInf(OrderInfo orderInfo) {

    }

    @Override
    public void goToFirstOrderActivity() {
        //不响应这个方法
    }

    @Override
    public void goToPaySuccessActivity() {
        //不响应这个方法
    }

    /*支付成功*/
    @Override
    public void paySucceed() {

        // Posted through the UI-thread handler, so the screen closes on the main thread whichever
        // thread reports success.
        handler.post(runFinishActivity);

    }


    /*支付失败*/
    @Override
    public void payFailed(final String failedString) {
        // The toast is shown on the UI thread because this callback may arrive from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), failedString);
            }
        });
    }

    private Runnable runDisMiss = new Runnable() {
        @Override
        public void run() {
            ApplyForDepositActivity.this.dismiss();
        }
    };
    private Runnable runFinishActivity = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
        }
    };

    /*2秒后消失*/
    @Override
    public void disMissPayDialogAtTime() {
        // Runs runDisMiss on the handler 2000 ms after this call, which calls the base activity's
        // dismiss.
        handler.postDelayed(runDisMiss, 2000);
    }

    /*易极付 回调订单号*/
    @Override
    public void callBackYijifuOrderNumber(String orderNum) {
        // Pays with the order number returned for the "yijifu" type instead of the intent's
        // trade_no, using the same amount.
        payControlPre.goToPayShopMoney(this, orderNum, Double.valueOf(money), "yijifu");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK is handled. The SDK status is read from an int extra
        // named "resultCode" and becomes -1 when that extra is absent.
        if (requestCode == 11 && resultCode == RESULT_OK) {

            int resultCode1 = data.getIntExtra("resultCode", -1);

            // Success, processing and cancel each get their own toast, and any other status is
            // reported as a failure; every branch then leaves the screen.
            if (resultCode1 == TradeStatusUtil.TRADE_PAY_SUCCESS) {

                ToastUtil.show(getApplicationContext(), "交易成功");
                onBackPressed();
            } else if (resultCode1 == TradeStatusUtil.TRADE_PAY_PROCESSING) {

                ToastUtil.show(getApplicationContext(), "交易处理中");
                onBackPressed();
            } else if (resultCode1 == TradeStatusUtil.TRADE_PAY_CANCELED) {

                ToastUtil.show(getApplicationContext(), "交易取消");
                onBackPressed();
            } else {

                ToastUtil.show(getApplicationContext(), "交易失败");
                onBackPressed();
            }
        }
    }
}

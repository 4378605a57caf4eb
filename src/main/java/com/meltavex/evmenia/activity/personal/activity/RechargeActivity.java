/*
 * Runs a balance top-up screen. The user picks a plan from a spinner filled by a server request, a
 * count and a payment channel; a second request then creates the order and hands it to the payment
 * presenter. onCreate must call initView first, because initView creates the progress dialog, the
 * adapter and the shared mParams map (holding the user hash) that getRechargePlanList needs. TYPE,
 * rechargeId and the count text feed getOrder. Results come back through the PayControlView
 * callbacks and, for the "yijifu" channel, through onActivityResult.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlView;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPre;
import com.meltavex.evmenia.activity.shopping.presenter.PayControlPreImpl;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.RechargeOrder;
import com.meltavex.evmenia.entity.RechargePlan;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.dorrafen.superpayment.SuperPaymentPlugin;
import com.dorrafen.superpayment.utils.TradeStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, PayControlView {
    /**
     * Channel index set by refleshView: 0 is "alipay", 1 is "weixin" and 2 is "yijifu".
     */
    private int PAY_TYPE = 0;
    private TextView tv_title, tv_numbers, tv_plan_numbers;
    private ImageView im_back, im_add, im_reduce;
    /**
     * Channel name sent as the "type" parameter of the order request. Its default matches PAY_TYPE
     * 0, so ordering without tapping a channel row uses "alipay".
     */
    private String TYPE = "alipay";
    private Spinner sp_plan;
    private CommonAdapter<RechargePlan> mAdapter;
    private ProgressDialog mProgress;
    private ArrayList<RechargePlan> mData = new ArrayList<RechargePlan>();
    /**
     * scheme_id of the selected spinner plan. It stays 0 until a plan is selected.
     */
    private int rechargeId = 0;
    private LinearLayout layout_ll_alipay, layout_ll_wx_pay, layout_ll_yzf_pay;
    private Button btn_recharge;
    private ImageView im_alipay_arrow, im_wx_arrow, im_yzf_arrow;
    private PayControlPre payControlPre;
    private MyApplication mApplication;
    private Handler handler;
    private String mUserHash;
    /**
     * Request parameters shared by both requests. initView puts "hash", and each getOrder call
     * overwrites "scheme_id", "pay_count" and "type", so the map always holds the latest order's
     * values.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Static, so the count outlives this activity instance. setValue starts from the shown text
     * rather than from this field, and clearValue resets it to 1.
     */
    private static int VALUE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        getRechargePlanList();
        initBeeClound();
        initYiJiFu();
    }

    /**
     * Configures the payment plugin from fields held on the application object; nothing is set up
     * if getApplication returns null.
     */
    private void initYiJiFu() {
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            SuperPaymentPlugin.init(mApplication, mApplication.envYJF, mApplication.partnerId, mApplication.secretKey);
            SuperPaymentPlugin.showLog(mApplication.YJFLog);
        }
    }

    private void initView() {
        // The last argument makes the dialog cancelable. Both request callbacks dismiss it in
        // onFinished, but only when isIndeterminate reports true.
        mProgress = ProgressDialog.show(this, null, this.getString(R.string.strive_loading),
                false, true);
        // SPHelper is given "" as the default for the stored "hash", and that value is what gets
        // sent.
        mUserHash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", mUserHash);

        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.recharge));
        tv_title.setVisibility(View.VISIBLE);

        sp_plan = (Spinner) findViewById(R.id.sp_plan);
        tv_plan_numbers = (TextView) findViewById(R.id.tv_plan_numbers);


        im_reduce = (ImageView) findViewById(R.id.im_reduce);
        im_add = (ImageView) findViewById(R.id.im_add);
        im_add.setOnClickListener(this);
        im_reduce.setOnClickListener(this);
        tv_numbers = (TextView) findViewById(R.id.tv_numbers);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);

        sp_plan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up mData, the list given to the adapter, at the selected position, so the
                // spinner order and the list order must match.
                rechargeId = mData.get(i).getScheme_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mAdapter = new CommonAdapter<RechargePlan>(mData, R.layout.item_spinner_tv) {
            @Override
            public void bindView(ViewHolder holder, RechargePlan obj) {
                // Label joins the plan's pay and given amounts with fixed text. For example, pay
                // 100 and given 10 show as "充100送10".
                holder.setText(R.id.tv_logistics, "充" + obj.getPay_money() + "送" + obj.getGiven_money());
            }
        };
        sp_plan.setAdapter(mAdapter);
        payControlPre = new PayControlPreImpl(this);
        handler = new Handler();

        layout_ll_alipay = (LinearLayout) findViewById(R.id.layout_ll_alipay);
        layout_ll_wx_pay = (LinearLayout) findViewById(R.id.layout_ll_wx_pay);
        layout_ll_yzf_pay = (LinearLayout) findViewById(R.id.layout_ll_yzf_pay);
        layout_ll_alipay.setOnClickListener(this);
        layout_ll_wx_pay.setOnClickListener(this);
        layout_ll_yzf_pay.setOnClickListener(this);
        im_alipay_arrow = (ImageView) findViewById(R.id.im_alipay_arrow);
        im_wx_arrow = (ImageView) findViewById(R.id.im_wx_arrow);
        im_yzf_arrow = (ImageView) findViewById(R.id.im_yzf_arrow);
    }

    private void initBeeClound() {
        mApplication = (MyApplication) getApplication();
        if (mApplication != null) {
            // 设置 BeeCloud AppId, AppSecret 以及调试模式
            BeeCloud.setSandbox(mApplication.BeeCloud_SandBox);
            BeeCloud.setAppIdAndSecret(mApplication.BeeCloud_appId, mApplication.BeeCloud_appSecret);
            //微信支付,初始化微信支付,传入开发者在微信平台申请的 appid
            if (BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID") != null) {
                showTips("微信支付初始化失败,请退出重试!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the BCPay state and detaches WeChat when the screen is destroyed.
        BCPay.clear();
        BCPay.detachWechat();
    }


    private void getRechargePlanList() {
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/schemeList", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Expects the plans in a "data" array. A missing array or a Gson parse error
                    // is caught and printed, and the spinner stays empty with rechargeId at 0.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    RechargePlan[] planArr = gson.fromJson(jsonArray.toString(), RechargePlan[].class);
                    LogUtil.e("计划" + jsonObject.toString());
                    mAdapter.addAll(planArr);
                    // Selects the first plan so rechargeId can take its scheme_id without the user
                    // touching the spinner.
                    sp_plan.setSelection(0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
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
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {
        // Add and reduce go to setValue as codes 1 and 2. The three channel rows go to refleshView
        // as indexes 0 to 2.
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_add:
                setValue(1);
                break;
            case R.id.im_reduce:
                setValue(2);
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
            case R.id.btn_recharge:
                // pay_count comes from tv_plan_numbers, which setValue keeps equal to tv_numbers.
                getOrder(rechargeId, tv_plan_numbers.getText().toString().trim(), TYPE);
                break;
        }
    }

    /**
     * Marks the chosen channel's icon as checked, clears the other two and sets TYPE. An index
     * outside 0 to 2 still changes PAY_TYPE but leaves the icons and TYPE as they were.
     */
    private void refleshView(int type) {
        PAY_TYPE = type;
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

    /**
     * Offers the three channels as a list. The tapped index sets TYPE the same way refleshView
     * does and places the order at once, without changing the row icons.
     */
    private void showAlterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.icon_logo);
        builder.setTitle("选择支付方式");
        String[] types = new String[]{"支付宝", "微信", "易极付"};
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        TYPE = "alipay";
                        break;
                    case 1:
                        TYPE = "weixin";
                        break;
                    case 2:
                        TYPE = "yijifu";
                        break;
                }
                getOrder(rechargeId, tv_plan_numbers.getText().toString().trim(), TYPE);
            }
        });
        builder.show();
    }

    /**
     * Writes the order parameters into mParams and requests a recharge order for the current plan,
     * count and channel.
     */
    private void getOrder(int id, String payCount, String type) {
        mParams.put("scheme_id", id);
        mParams.put("pay_count", payCount);
        mParams.put("type", type);
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/User/balanceRecharge", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    LogUtil.e(jsonObject.toString());
                    // A non-zero code shows the server message, but parsing of "data" still runs;
                    // a missing "data" object throws and is caught, so nothing is paid.
                    if (jsonObject.getInt("code") != 0) {
                        ToastUtil.show(getApplicationContext(), jsonObject.getString("msg"));
                    }
                    JSONObject object = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    RechargeOrder order = gson.fromJson(object.toString(), RechargeOrder.class);
                    // The presenter gets the pay type from the server's order, not TYPE, together
                    // with the whole order.
                    payControlPre.goToPay(RechargeActivity.this, order.getPay_type(), order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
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

    /**
     * Rewrites both count views with VALUE. A type other than 1 or 2 rewrites them with the
     * previous VALUE. Text that is not an integer makes Integer.valueOf throw.
     */
    private void setValue(int type) {
        int num = Integer.valueOf(tv_numbers.getText().toString().trim());
        switch (type) {
            case 1:
                VALUE = num + 1;
                break;
            case 2:
                // Works from num, the count shown, so VALUE follows the text. For example, 3
                // becomes 4 on add, and a reduce at 1 leaves 1.
                VALUE = num > 1 ? num - 1 : num;
                break;
        }
        tv_numbers.setText("" + VALUE);
        tv_plan_numbers.setText("" + VALUE);
    }

    /**
     * Resets the count to 1 in the field and both views. loadError and loadEmpty call it.
     */
    private void clearValue() {
        VALUE = 1;
        tv_numbers.setText("" + VALUE);
        tv_plan_numbers.setText("" + VALUE);
    }

    @Override
    public void callBackOrderInf(OrderInfo orderInf) {

    }

    @Override
    public void callBackYijifuOrderNumber(String response) {

    }

    @Override
    public void goToPaySuccessActivity() {

    }

    @Override
    public void goToFirstOrderActivity() {

    }

    @Override
    public void loadError(boolean empty) {
        clearValue();
    }

    @Override
    public void loadEmpty(boolean empty) {
        clearValue();
    }

    @Override
    public void paySucceed() {
        // Posts to the Handler made in initView, so the navigation runs on the thread that created
        // it.
        handler.post(runFinishActivity);
    }

    @Override
    public void payFailed(String msg) {
        // Moves the toast onto the UI thread, whichever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), msg);
            }
        });

    }

    @Override
    public void disMissPayDialogAtTime() {
        // Runs runDisMiss after 2000 ms on the same Handler.
        handler.postDelayed(runDisMiss, 2000);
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
            // Opens the balance detail screen and finishes this one, so Back does not return to a
            // completed recharge.
            Intent intent = new Intent(RechargeActivity.this, PocketMoneyDetailActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 易极付支付结果
        if (requestCode == PayControlActivity.YJF_REQ_PAY && resultCode == RESULT_OK) {
            int resultCodeYJF = data.getIntExtra("resultCode", -1);

            if (resultCodeYJF == TradeStatusUtil.TRADE_PAY_SUCCESS) {
                Toast.makeText(this, "交易成功", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else if (resultCodeYJF == TradeStatusUtil.TRADE_PAY_PROCESSING) {
                Toast.makeText(this, "交易处理中", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else if (resultCodeYJF == TradeStatusUtil.TRADE_PAY_CANCELED) {
                Toast.makeText(this, "交易取消", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(this, "交易失败", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    }
}

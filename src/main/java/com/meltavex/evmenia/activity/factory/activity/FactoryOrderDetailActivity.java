/*
 * Shows one sub-store order's details, and lets the user confirm the order with a delivery time,
 * ship it, or cancel it. onCreate puts the stored hash and the order id into mParams and asks the
 * orderInfo endpoint for the order. getOrderInfo parses the reply into mOrderInfo, and setText
 * then fills every view from it. The button bar's label depends on shipping status and expected
 * delivery time, and onClick dispatches on that label text. Every action (confirm, cancel, or a
 * successful return from the shipping screen) ends by calling getOrderInfo again, so the screen is
 * always redrawn from fresh server data.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.SubStoreOrderDetailsInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.MathUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * A single screen driven by server data. Views are bound once in initView and rewritten on each
 * successful load, and the activity handles its own clicks.
 */
public class FactoryOrderDetailActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Intent extra key for the order id. If the extra is missing, orderId becomes 0 and is still
     * sent to the server.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Shared request parameters, filled once in onCreate with the hash and id keys. Both
     * getOrderInfo and cancelOrder send this same map, so it must stay valid for the activity's
     * lifetime.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private BaseDialog mDialog;
    private ProgressDialog mProgress;
    private final Activity self = this;

    private TextView tv_order_sn;
    private TextView tv_order_state;
    private TextView tv_order_amount;
    private TextView tv_price;
    private TextView tv_pay_type;

    private TextView tv_insurance;
    private TextView tv_invoice_no;

    private TextView tv_recipients_time;
    private TextView tv_add_time;
    private TextView tv_remark;
    private TextView tv_shiping_type;
    private TextView tv_install_price;
    private TextView tv_shipping_price;
    private TextView tv_shiping_price_style;
    private TextView tv_coupon_price;
    private TextView tv_goods_count;
    private ListView lv_content;
    private RadioGroup rg_pay_group;
    private LinearLayout ll_delivery_info;
    private LinearLayout ll_logistics_info;
    private TextView tv_logistics_info;
    private LinearLayout ll_express_info;
    private TextView tv_express_info;
    private TextView tv_express_address_info;

    private LinearLayout ll_time;
    private TextView tv_time;
    private RelativeLayout rl_button;
    private Button btn_submit;
    private Button btn1;
    private Button btn2;
    /**
     * The id from the launching intent. It is used only to build mParams; later requests use the
     * order_id from mOrderInfo instead.
     */
    private int orderId;
    /**
     * Recreated on each setText call, so every reload starts from an empty list.
     */
    private CommonAdapter<SubStoreOrderDetailsInfo.GoodsListBean> mAdapter;
    /**
     * Null until the first successful load. The submit handlers and sureOrderInfo dereference it,
     * so those actions are only reachable after setText has shown the button bar.
     */
    private SubStoreOrderDetailsInfo mOrderInfo;
    /**
     * Express type cached from the last load (1 for express, 2 for logistics in setText). It is
     * forwarded to the shipping screen.
     */
    private int type;
    private LinearLayout ll_subtract_commission;
    private View view_subtract_commission;
    private TextView tv_subtract_commission;
    private TextView tv_user_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_store_order_detail);
        // Cancelable loading dialog shown before the first request. The onFinished callback of
        // getOrderInfo dismisses it whether the request succeeds or fails.
        mProgress = ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);
        mDialog = new BaseDialog(this);

        orderId = getIntent().getIntExtra(ORDER_ID, 0);
        // An empty string is stored when no hash was saved; the server decides how to answer that.
        mParams.put("hash", SPHelper.readString(this, "hash", ""));
        mParams.put("id", orderId);
        initView();
        // Must run after initView, because the success callback calls setText, which writes to the
        // views bound there.
        getOrderInfo();
    }


    /**
     * Copies mOrderInfo into the views. It rebuilds the delivery rows and the goods list, chooses
     * the express or logistics section, and sets the time row and button label from shipping
     * status and expected delivery time.
     */
    private void setText() {
        tv_order_sn.setText(mOrderInfo.getOrder_sn());
        tv_order_state.setText(mOrderInfo.getOrder_status_desc());

        tv_price.setText("￥" + MathUtil.twoDecimalPointi(mOrderInfo.getPlatform_cost_amount()));
        String pay = mOrderInfo.getPay_code();
        String payType = "";
        // Three known pay codes are mapped to display labels. Any other code leaves payType empty,
        // so the raw code is shown instead.
        switch (pay) {
            case "alipay":
                payType = "支付宝";
                break;
            case "weixin":
                payType = "微信";
                break;
            case "yijifu":
                payType = "易极付";
                break;
        }
        tv_pay_type.setText(payType.isEmpty() ? pay : payType);
        tv_add_time.setText(mOrderInfo.getPay_time());
        tv_remark.setText(mOrderInfo.getUser_note());

        // A transport_safe value of 1 shows the "yes" label; every other value shows "no".
        tv_insurance.setText(mOrderInfo.getTransport_safe() == 1 ? "是" : "否");
        //发货信息 快递
        List<SubStoreOrderDetailsInfo.DeliveryInfoBean> deliveryInfo = mOrderInfo.getDelivery_info();
        // Cleared first so that a reload after confirming or shipping replaces the delivery rows
        // instead of adding to them.
        ll_delivery_info.removeAllViews();
        if (deliveryInfo != null && deliveryInfo.size() > 0) {
            ll_delivery_info.setVisibility(View.VISIBLE);
            for (int i = 0; i < deliveryInfo.size(); i++) {
                // Each delivery record becomes one inflated row showing its time and invoice
                // number.
                ll_delivery_info.addView(setDeliveryInfo(deliveryInfo.get(i)));
            }
        } else {
            ll_delivery_info.setVisibility(View.GONE);
        }
        // Only 1 and 2 change the header and sections. Any other value leaves the visibility and
        // texts from the layout or from the previous load.
        type = mOrderInfo.getExpress_type();
        if (type == 1) {
            tv_shiping_type.setText("送货信息--快递(" + mOrderInfo.getShipping_name() + ")");
            tv_express_info.setText(mOrderInfo.getConsignee() + " " + mOrderInfo.getMobile());
            tv_express_address_info.setText(mOrderInfo.getProvince()
                    + mOrderInfo.getCity() + mOrderInfo.getDistrict() + mOrderInfo.getAddress());
            ll_logistics_info.setVisibility(View.GONE);
            ll_express_info.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            // If logistics info is null, the header and logistics text keep their old values, but
            // the logistics section is still made visible.
            if (mOrderInfo.getLogistics_info() != null) {
                tv_shiping_type.setText("送货信息--物流(" + mOrderInfo.getLogistics_info().getLogistics_name() + ")");
                tv_logistics_info.setText(mOrderInfo.getLogistics_info().getLogistics_name() + " "
                        + mOrderInfo.getLogistics_info().getLogistics_tel() + " " +
                        mOrderInfo.getLogistics_info().getProvince() + mOrderInfo.getLogistics_info().getCity() + mOrderInfo.getLogistics_info().getArea());
            }
            ll_logistics_info.setVisibility(View.VISIBLE);
            ll_express_info.setVisibility(View.GONE);
        }


        tv_install_price.setText("￥" + MathUtil.twoDecimalPointi(mOrderInfo.getInstall_amount()));
        tv_shipping_price.setText("￥" + MathUtil.twoDecimalPointi(mOrderInfo.getShipping_price()));
        // Express type 1 picks the express price-style string; every other value, including 2,
        // picks the other resource.
        tv_shiping_price_style.setText(getString(mOrderInfo.getExpress_type() == 1 ? R.string.price_style_kuaidi : R.string.price_style_shoujian));
        tv_coupon_price.setText("￥" + MathUtil.twoDecimalPointi(mOrderInfo.getCoupon_price()));
        tv_goods_count.setText(mOrderInfo.getGoods_num() + "");

        // Shows the same platform cost amount as tv_price.
        tv_user_money.setText("￥" + MathUtil.twoDecimalPointi(mOrderInfo.getPlatform_cost_amount()));

        List<SubStoreOrderDetailsInfo.GoodsListBean> mData = new ArrayList<>();
        // Each row loads the goods image with xUtils and fills name, model, spec, unit price,
        // quantity and sr_msg. The price is concatenated as is, not formatted to two decimals like
        // the totals.
        mAdapter = new CommonAdapter<SubStoreOrderDetailsInfo.GoodsListBean>(mData, R.layout.item_sub_store_goods) {
            @Override
            public void bindView(ViewHolder holder, SubStoreOrderDetailsInfo.GoodsListBean info) {
                ImageView iv_original = (ImageView) holder.getItemView().findViewById(R.id.iv_original);
                x.image().bind(iv_original, info.getOriginal_img(), ImageUtils.defaultOptions());
                holder.setText(R.id.tv_name, info.getGoods_name());
                holder.setText(R.id.tv_model, "型号：" + info.getMarque());
                holder.setText(R.id.tv_texture, info.getSpec_key_name());
                holder.setText(R.id.tv_money_sale, "￥" + info.getPlatform_cost_price());
                holder.setText(R.id.tv_goods_number, info.getGoods_num() + "件");
                holder.setText(R.id.sr_msg, info.getSr_msg());

            }
        };
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        // Items are appended one by one into the freshly created adapter, so the list order
        // follows the server's goods_list order.
        List<SubStoreOrderDetailsInfo.GoodsListBean> goods = mOrderInfo.getGoods_list();

        for (SubStoreOrderDetailsInfo.GoodsListBean item : goods) {
            mAdapter.add(item);
        }


        // A shipping status of 0 shows the action bar; any other status hides it, so no confirm or
        // ship action is offered.
        int orderStatus = mOrderInfo.getShipping_status();
        int time = mOrderInfo.getExpect_delivery_time();
        if (orderStatus == 0) {
            rl_button.setVisibility(View.VISIBLE);
        } else {
            rl_button.setVisibility(View.GONE);
        }
        ll_time.setVisibility(View.VISIBLE);
        // A time of 0 means no delivery time is set yet, so the current local date and time is
        // shown as the default choice. Otherwise the stored timestamp is formatted by DateUtil.
        if (time == 0) {
            tv_time.setText(DateUtil.getYear() + "-" + DateUtil.getMoth() + "-" + DateUtil.getDay() + " " + DateUtil.getHour() + ":" + DateUtil.getMinute());
        } else {
            tv_time.setText(DateUtil.TimeStamp2Date(time));
        }
        // The time row can open the picker only while no delivery time is set; once one is stored,
        // it is read-only.
        if(time == 0){
            ll_time.setEnabled(true);
        }else{
            ll_time.setEnabled(false);
        }
        // With status 0, time 0 gives the confirm label and a positive time gives the ship label.
        // For example, time 0 and status 0 leads to sureOrderInfo on click. A negative time keeps
        // whatever label the button already had.
        if(time == 0 && orderStatus == 0){//未确认订单
            btn_submit.setText("确认订单");
        }else if(time > 0 && orderStatus == 0){
            btn_submit.setText("发货");
        }
    }


    /**
     * Shows the bar and sets its label when state is true; otherwise hides the bar and leaves the
     * label unchanged.
     */
    private void setButtonViewEnable(boolean state, String text) {
        if (state) {
            rl_button.setVisibility(View.VISIBLE);
            btn_submit.setText(text);
        } else {
            rl_button.setVisibility(View.GONE);
        }
    }


    /**
     * Controls time-row visibility. tv_time is only ever enabled here: passing false for progable
     * leaves its enabled state as it was.
     */
    private void setTimeViewEnable(boolean tvenable, boolean progable) {
        if (tvenable) {
            ll_time.setVisibility(View.VISIBLE);
        } else {
            ll_time.setVisibility(View.GONE);
        }
        if (progable) {
            tv_time.setEnabled(progable);
        }
    }

    /**
     * Inflates one delivery row without a parent, so the match-parent width and wrap-content
     * height params are set explicitly before the caller adds the row.
     */
    private View setDeliveryInfo(SubStoreOrderDetailsInfo.DeliveryInfoBean item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_delivery, null);
        // These fields are reassigned for every row, so after the loop in setText they refer to
        // the views of the last row inflated.
        tv_recipients_time = (TextView) view.findViewById(R.id.tv_recipients_time);
        tv_invoice_no = (TextView) view.findViewById(R.id.tv_invoice_no);
        tv_recipients_time.setText(item.getCreate_time());
        tv_invoice_no.setText(item.getInvoice_no());
        view.setLayoutParams(params);
        return view;
    }

    //获取子门店订单详情
    private void getOrderInfo() {
        // Posts mParams to the order info endpoint. A non-zero code only shows the server message
        // and keeps the old mOrderInfo and views. A zero code replaces mOrderInfo and redraws
        // through setText.
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/orderInfo", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.e("hui" + result.toString());
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        return;
                    }
                    Gson gson = new Gson();
                    // The data field is read as a JSON string and mapped by Gson onto the order
                    // entity.
                    mOrderInfo = gson.fromJson(result.getString("data"), SubStoreOrderDetailsInfo.class);
                    setText();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Guarded because the same callback also finishes requests made after the dialog
                // was already dismissed, for example the reload after sureOrderInfo.
                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });

    }

    /**
     * Looks up and stores every view used later. Only the back image, time row, submit button and
     * btn_1 get click listeners, so those are the only ids onClick can receive.
     */
    private void initView() {
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        im_back.setOnClickListener(this);
        tv_title.setText("订单详情");

        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_insurance = (TextView) findViewById(R.id.tv_insurance);
        tv_shiping_type = (TextView) findViewById(R.id.tv_shiping_type);
        tv_install_price = (TextView) findViewById(R.id.tv_install_price);
        tv_shipping_price = (TextView) findViewById(R.id.tv_shipping_price);
        tv_shiping_price_style = (TextView) findViewById(R.id.tv_shiping_price_style);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        lv_content = (ListView) findViewById(R.id.lv_content);
        rg_pay_group = (RadioGroup) findViewById(R.id.rg_pay_group);

        ll_delivery_info = (LinearLayout) findViewById(R.id.ll_delivery_info);
        ll_logistics_info = (LinearLayout) findViewById(R.id.ll_logistics_info);
        tv_logistics_info = (TextView) findViewById(R.id.tv_logistics_info);
        ll_express_info = (LinearLayout) findViewById(R.id.ll_express_info);
        tv_express_info = (TextView) findViewById(R.id.tv_express_info);
        tv_express_address_info = (TextView) findViewById(R.id.tv_express_address_info);

        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_time.setOnClickListener(this);
        rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn1 = (Button) findViewById(R.id.btn_1);
        btn1.setOnClickListener(this);

        btn2 = (Button) findViewById(R.id.btn_2);

        ll_subtract_commission = (LinearLayout) findViewById(R.id.ll_subtract_commission);
        view_subtract_commission = findViewById(R.id.view_subtract_commission);
        tv_subtract_commission = (TextView) findViewById(R.id.tv_subtract_commission);

        tv_user_money = (TextView) findViewById(R.id.tv_user_money);

        SPHelper.readInt(this, "user_type", 0);
    }


    //取消订单
    private void cancelOrder() {
        // Sends the shared mParams, so the cancel request carries the same hash and id as the
        // detail request.
        mProgress.show();
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Order/cancel_order", mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        // On a non-zero code, the reply is also given to the login checker after
                        // the toast.
                        LoginCheckUtils.getInstance().check(result.toString());
                        return;
                    }
                    // The list is cleared before reloading; setText then builds a new adapter from
                    // the fresh data.
                    mAdapter.clear();
                    getOrderInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissed without a showing check. The nested getOrderInfo call does not show
                // the dialog again, so the reload runs without a spinner.
                mProgress.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.ll_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.btn_1:
                // Two-button confirmation. Only the first listener goes on to cancelOrder; both
                // listeners close the dialog.
                mDialog.showTwoButton("取消订单提示！", "是否现在取消订单？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        cancelOrder();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_submit:
                // The action is chosen by comparing the button's current text with the two labels
                // set in setText. If a label is changed in one place, it must be changed in the
                // other.
                String sendType = btn_submit.getText().toString();
                switch (sendType) {
                    case "发货":
                        Intent intent = new Intent(this, SendGoodsActivity.class);
                        intent.putExtra("type", type);
                        // Uses the server-side order id from mOrderInfo, not the intent's orderId.
                        intent.putExtra("order_id", mOrderInfo.getOrder_id());
                        intent.putExtra("order_sn", mOrderInfo.getOrder_sn());
                        // Request code 333 is matched in onActivityResult to trigger a reload.
                        startActivityForResult(intent, 333);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    case "确认订单":
                        sureOrderInfo();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A canceled or failed shipping screen returns early and keeps
        // the current data.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 333:
                getOrderInfo();//刷新订单状态
                break;
        }
    }

    //确认门店订单
    private void sureOrderInfo() {
        // Builds its own map instead of mParams, because this endpoint takes order_id plus the
        // delivery time.
        mProgress.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", SPHelper.readString(this, "hash", ""));
        map.put("order_id", mOrderInfo.getOrder_id());
        // Sends the displayed text as is: either the default current time from setText or the
        // picker's year-month-day hour:minute string.
        map.put("expect_delivery_time", tv_time.getText().toString());
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/confirmOrder", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.e("确认订单" + result.toString());
                try {
                    int code = result.getInt("code");
                    if (code != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        return;
                    }
                    // After a successful confirm, the reload normally returns a positive delivery
                    // time, so setText switches the button to the ship label and locks the time
                    // row.
                    getOrderInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (mProgress.isShowing())
                    mProgress.dismiss();
            }
        });
    }




    /**
     * Opens a date-time picker whose result is written only into tv_time. Nothing is sent until
     * the user confirms the order.
     */
    public void onYearMonthDayTimePicker() {
        DateTimePicker picker = new DateTimePicker(this, 3);
        // The range runs from today through December 31 of next year. For example, opened on March
        // 10 of year Y, it allows Y-3-10 through (Y+1)-12-31.
        picker.setDateRangeStart(DateUtil.getYear(), DateUtil.getMothWithInt(), DateUtil.getDayWithInt());
        picker.setDateRangeEnd(DateUtil.getYear() + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setTopLineColor(0x99FF3000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picker's string parts are joined in the same year-month-day hour:minute
                // shape that setText uses for the default time.
                tv_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide animation used when this screen opens the shipping
        // screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }
}

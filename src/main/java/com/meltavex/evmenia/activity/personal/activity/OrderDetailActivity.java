/*
 * Loads one shop order by id and fills the detail screen, its goods list and its pay and cancel
 * controls. onCreate builds mParams from the stored hash and the order id, binds views in
 * initView, then calls getOrderInfo. On response code 0, getOrderInfo parses the data with Gson
 * into mOrderInfo and calls setText to fill the views. The progress dialog shown in onCreate is
 * dismissed in the request's onFinished. Cancelling goes through a confirm dialog to cancelOrder,
 * which posts the same mParams and, on success, reloads the order through getOrderInfo while
 * keeping the dialog up.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.shopping.activity.PayControlActivity;
import com.meltavex.evmenia.adapter.CommonAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.network.HttpUtil;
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

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Used both as the intent extra key for the incoming id and as the request parameter name.
     */
    public static final String ORDER_ID = "order_id";
    private ImageView im_back;//返回
    private TextView tv_title;//标题栏
    private TextView tv_order_sn;                //订单编号
    private TextView tv_order_state;             //订单状态
    private TextView tv_order_amount;            //订单金额
    private TextView tv_price;
    private TextView tv_pay_type;                //支付方式
    private TextView tv_add_time;                //下单时间
    private TextView tv_remark;                  //备注
    private TextView tv_insurance;
    private TextView tv_recipients;              //收件人
    private TextView tv_address;                 //地址
    private TextView tv_install_price;           //安装费
    private TextView tv_shipping_price;          //快递费
    private TextView tv_shiping_price_style;     //运费形式
    private TextView tv_coupon_price;
    private TextView tv_goods_count;
    private ListView lv_content;
    private BaseDialog mDialog;
    private Button btn1;
    private Button btn2;
    private TextView tv_subtract_commission; //订单抵扣的分佣费用
    private LinearLayout ll_subtract_commission;
    private View view_subtract_commission;
    private TextView tv_user_money; //余额支付
    private CommonAdapter<GoodsInfo> mAdapter;
    /**
     * Shared by getOrderInfo and cancelOrder, so both requests send the same hash and order id.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private ProgressDialog mProgress;
    private RadioGroup rg_pay_group;
    private OrderInfo mOrderInfo;

    /**
     * Lets the anonymous listeners start activities and set transitions on this activity.
     */
    private final Activity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Dismissed by getOrderInfo's onFinished, whether the request succeeds or fails.
        mProgress = ProgressDialog.show(OrderDetailActivity.this, null, getString(R.string.strive_loading), false, true);
        mDialog = new BaseDialog(this);
        // A missing extra sends id 0 to the server.
        int id = getIntent().getIntExtra(ORDER_ID, 0);
        String hash = SPHelper.readString(this, "hash", "");
        mParams.put("hash", hash);
        mParams.put(ORDER_ID, id);
        initView();
        getOrderInfo();
    }

    /**
     * Needs mOrderInfo to be set, so it is called only from getOrderInfo's success branch;
     * address_info and goods_list must be non-null.
     */
    private void setText() {
        tv_order_sn.setText(mOrderInfo.getOrder_sn());
        tv_order_state.setText(mOrderInfo.getOrder_status_desc());
        tv_price.setText(MathUtil.twoDecimalPointi(mOrderInfo.getTotal_amount()));
        tv_pay_type.setText(mOrderInfo.getPay_name());
        tv_add_time.setText(mOrderInfo.getAdd_time());
        tv_remark.setText(mOrderInfo.getUser_note());
        // transport_safe 1 shows yes (是); any other value shows no (否).
        tv_insurance.setText(mOrderInfo.getTransport_safe() == 1 ? "是" : "否");
        AddressInfo addrInfo = mOrderInfo.getAddress_info();
        tv_recipients.setText(addrInfo.getConsignee() + "(" + addrInfo.getMobile() + ")");
        // Province and city are joined directly, then a space, then district and street; for
        // example Guangdong, Shenzhen, Nanshan and Road 1 give "GuangdongShenzhen NanshanRoad 1".
        String address = addrInfo.getProvince_name() + addrInfo.getCity_name() + " " + addrInfo.getDistrict_name() + addrInfo.getAddress();
        tv_address.setText(address);
        tv_install_price.setText(MathUtil.twoDecimalPointi(mOrderInfo.getInstall_amount()));
        tv_shipping_price.setText(MathUtil.twoDecimalPointi(mOrderInfo.getShipping_price()));
        // express_type 1 selects price_style_kuaidi; any other value selects price_style_shoujian.
        tv_shiping_price_style.setText(getString(mOrderInfo.getExpress_type() == 1 ?
                R.string.price_style_kuaidi : R.string.price_style_shoujian));
        tv_coupon_price.setText(MathUtil.twoDecimalPointi(mOrderInfo.getCoupon_price()));
        // The count is the size of goods_list; three goods show 共计 3 件商品.
        tv_goods_count.setText("共计 " + mOrderInfo.getGoods_list().size() + " 件商品");
        tv_order_amount.setText(MathUtil.twoDecimalPointi(mOrderInfo.getOrder_amount()));
        tv_subtract_commission.setText(MathUtil.twoDecimalPointi(mOrderInfo.getTotal_subtract_commission()));
        tv_user_money.setText(MathUtil.twoDecimalPointi(mOrderInfo.getUser_money()));

        // The pay and cancel controls show only for an order with pay_status other than 1 and
        // order_status 0. For example, pay_status 0 with order_status 0 shows them, while
        // pay_status 1 hides them. Click listeners are attached only in this branch.
        if (mOrderInfo.getPay_status() != 1 && mOrderInfo.getOrder_status() == 0) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            rg_pay_group.setVisibility(View.VISIBLE);

            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
        } else {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            rg_pay_group.setVisibility(View.GONE);
        }

        // A new adapter over an empty list is built on every setText call, so a reload after
        // cancelling starts from an empty list; goods are added at the end of this method.
        List<GoodsInfo> list = new ArrayList<>();
        mAdapter = new CommonAdapter<GoodsInfo>(list, R.layout.item_dealer_order_other) {
            @Override
            public void bindView(ViewHolder holder, GoodsInfo data) {
                ImageView iv_original = (ImageView) holder.getItemView().findViewById(R.id.iv_original);
                // The image loads asynchronously with the shared default options.
                x.image().bind(iv_original, data.getOriginal_img(), ImageUtils.defaultOptions());
                holder.setText(R.id.tv_name, data.getGoods_name());
                holder.setText(R.id.tv_model, "型号：" + data.getMarque());
                holder.setText(R.id.tv_texture, data.getSpec_key_name());
                holder.setText(R.id.tv_money, "单价：￥" + data.getGoods_price());
                holder.setText(R.id.goods_num, "数量：" + data.getGoods_num());
                // is_install 1 shows the needs-installation label; any other value shows the
                // not-needed label.
                holder.setText(R.id.need_install, data.getIs_install() == 1 ? "【需要安装】" : "【不需要安装】");
            }
        };
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception while opening the goods page is caught and only printed.
                    GoodsInfo goodsInfo = (GoodsInfo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(self, GoodsIntroduceActivity.class);
                    intent.putExtra("good_id", goodsInfo.getGoods_id());
                    self.startActivity(intent);
                    self.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        for (GoodsInfo goodsInfo : mOrderInfo.getGoods_list()) {
            mAdapter.add(goodsInfo);
        }

    }

    private void getOrderInfo() {
        // The endpoint is appended to the application's API base URL.
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_order_info";
        HttpUtil.request(url, mParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.e("hui" + data.toString());
                try {
                    // Only code 0 loads the order; any other code shows the server's msg, and a
                    // JSONException is only printed, which leaves the views empty.
                    if (data.getInt("code") == 0) {
                        mOrderInfo = new Gson().fromJson(data.getString("data"), OrderInfo.class);
                        LogUtil.e("hui" + data.toString());
                        setText();
                    } else {
                        ToastUtil.show(getApplicationContext(), data.getString("msg"));
                    }
                } catch (JSONException e) {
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
                // The isShowing check avoids dismissing a dialog the user has already cancelled.
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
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
        tv_recipients = (TextView) findViewById(R.id.tv_recipients);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_install_price = (TextView) findViewById(R.id.tv_install_price);
        tv_shipping_price = (TextView) findViewById(R.id.tv_shipping_price);
        tv_shiping_price_style = (TextView) findViewById(R.id.tv_shiping_price_style);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        lv_content = (ListView) findViewById(R.id.lv_content);

        rg_pay_group = (RadioGroup) findViewById(R.id.rg_pay_group);

        btn1 = (Button) findViewById(R.id.btn_1);
        btn2 = (Button) findViewById(R.id.btn_2);

        ll_subtract_commission = (LinearLayout) findViewById(R.id.ll_subtract_commission);
        view_subtract_commission = findViewById(R.id.view_subtract_commission);
        tv_subtract_commission = (TextView) findViewById(R.id.tv_subtract_commission);
        tv_user_money = (TextView) findViewById(R.id.tv_user_money);

        //用户类型为1或2时显示分佣抵扣
        int userType = SPHelper.readInt(this,"user_type",0);
        if(userType == 1 || userType == 2){
            ll_subtract_commission.setVisibility(View.VISIBLE);
            view_subtract_commission.setVisibility(View.VISIBLE);
        }

    }

    private void cancelOrder() {
        // The same progress dialog is shown until the cancel request, or the reload after it, finishes.
        mProgress.show();
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Order/cancel_order";
        HttpUtil.request(url, mParams, new Callback.CommonCallback<JSONObject>() {
            // Set before getOrderInfo is called, so this request's onFinished leaves the dialog
            // up. The reload's own onFinished then dismisses it.
            private boolean reloading;

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    if (data.getInt("code") == 0) {
                        // Clears the shown goods before the reload rebuilds the list.
                        mAdapter.clear();
                        reloading = true;
                        getOrderInfo();
                    } else {
                        ToastUtil.show(getApplicationContext(), data.getString("msg"));
                        // The raw response is also passed to LoginCheckUtils when the code is not
                        // 0.
                        LoginCheckUtils.getInstance().check(data.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // After a network error, onFinished still runs with reloading false and dismisses
                // the dialog.
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (!reloading) {
                    mProgress.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_1:
                // Confirming dismisses the dialog and then calls cancelOrder; the other button
                // only dismisses it.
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
            case R.id.btn_2:
                // This listener is attached only after an order is loaded, so mOrderInfo is set
                // here; order_data 1 is passed to PayControlActivity.
                Intent intent = new Intent(self, PayControlActivity.class);
                intent.putExtra("order_data", 1);
                intent.putExtra("order_id", mOrderInfo.getOrder_id());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the finishing activity uses the left-to-right
        // transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

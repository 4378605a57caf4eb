/*
 * Collects a carrier name and a waybill number for one sub-store order and posts them to the
 * sendGoods API. onCreate reads order_id and type from the intent and sets the carrier hint to
 * match. The submit button calls sendGoods, which checks both fields and posts them with the login
 * hash; on a zero code it returns RESULT_OK and closes. Any other outcome keeps the screen open so
 * the user can try again.
 */
package com.meltavex.evmenia.activity.factory.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * Ships a sub-store order (extras "order_id" int, "order_sn", "type" int: 1 courier, 2
 * logistics): the carrier and its waybill number are sent, and RESULT_OK tells the order detail
 * to reload.
 */
public class SendGoodsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView im_back;
    private TextView tv_title;
    private TextView tv_order_sn;
    private EditText et_shipping_name;
    private EditText et_invoice_no;
    private Button btn_submit;
    /**
     * 0 when the intent has no order_id, and it is then sent as 0.
     */
    private int orderId;
    /**
     * Shipping mode from the intent, posted with the request; only 2 switches the hint to a
     * logistics company, and any other value, including the default 0, shows the courier hint.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_goods);
        orderId = getIntent().getIntExtra("order_id", 0);
        type = getIntent().getIntExtra("type", 0);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        et_shipping_name = (EditText) findViewById(R.id.et_shipping_name);
        et_invoice_no = (EditText) findViewById(R.id.et_invoice_no);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_title.setText("发货");
        // getStringExtra returns null for a missing order_sn, and string concatenation prints that
        // as "null".
        tv_order_sn.setText("订单号：" + getIntent().getStringExtra("order_sn"));
        et_shipping_name.setHint(type == 2 ? "物流公司" : "快递公司");
        im_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                sendGoods();
                break;
        }
    }

    private void sendGoods() {
        // Both inputs are trimmed, so entries of only whitespace count as empty and are rejected
        // below.
        String shippingName = et_shipping_name.getText().toString().trim();
        String invoiceNo = et_invoice_no.getText().toString().trim();
        if (TextUtils.isEmpty(shippingName) || TextUtils.isEmpty(invoiceNo)) {
            ToastUtil.show(getApplicationContext(), "请填写发货信息");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("hash", SPHelper.readString(this, "hash", ""));
        map.put("order_id", orderId);
        map.put("type", type);
        map.put("shipping_name", shippingName);
        map.put("invoice_no", invoiceNo);
        // The progress dialog stays up until onFinished, which xUtils calls after success, error
        // or cancellation alike.
        showDialog("提交中...");
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/sendGoods", map, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A non-zero code shows the server's message and leaves the entered values in
                    // place for another try.
                    if (result.getInt("code") != 0) {
                        ToastUtil.show(getApplicationContext(), result.getString("msg"));
                        LoginCheckUtils.getInstance().check(result.toString());
                        return;
                    }
                    // The result has to be set before finish so that the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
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
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

/*
 * Payment result screen. On creation it hides the gift button and posts the stored hash to the
 * chkFulfilStatus API. A reply whose code is 0 reveals the button, and any other code goes to
 * LoginCheckUtils. The order button opens the order list only if AppManager tracks no
 * MyOrderActivity, and every button that leaves this screen finishes it with a slide animation.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.IntegralGifActivity;
import com.meltavex.evmenia.activity.personal.activity.MyOrderActivity;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.LoginCheckUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class PaySucceedActivity extends  BaseActivity implements View.OnClickListener{


    private ImageView im_back;
    private TextView tv_title;
    private Button btn_order;
    private TextView btn_go_to_gif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        initView();
    }

    private void initView() {

        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_order = (Button) findViewById(R.id.btn_order);
        im_back.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        tv_title.setText("支付结果");

        btn_go_to_gif = (TextView) findViewById(R.id.btn_go_to_gif);
        btn_go_to_gif.setOnClickListener(this);
        // Starts hidden; only a reply with code 0 from getData makes it visible.
        btn_go_to_gif.setVisibility(View.GONE);

        getData();




    }

    //查询完成状态，成功时显示领取礼品按钮
    private void getData() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("hash", SPHelper.readString(PaySucceedActivity.this, "hash", ""));

        // The endpoint is built from the application's base API URL.
        String url = MyApplication.instance.getApiUrl() + "/Shopapi/User/chkFulfilStatus";

        HttpUtil.request(url, maps, new Callback.CommonCallback< JSONObject>() {

            //此方法表示结果回调成功
            @Override
            public void onSuccess(JSONObject result) {
                   try {
                        // A reply without a 'code' key throws JSONException, which is only
                        // printed, so the button stays hidden.
                        if(result.getInt("code") == 0){
                            LogUtil.i( result.toString());

                            btn_go_to_gif.setVisibility(View.VISIBLE);

                        }else {
                            // A non-zero code hands the raw JSON text to LoginCheckUtils.
                            LoginCheckUtils.getInstance().check(result.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


            }


            //此方法表示请求失败时的回调错误请求信息
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            //此方法表示取消时回调
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            //方法表示网络访问结果，不管是成功还是失败都回调此方法
            @Override
            public void onFinished() {

            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;
            case R.id.btn_order:

                // A new MyOrderActivity starts only when AppManager holds none; otherwise this
                // screen just finishes.
                if (AppManager.getAppManager().getActivity(MyOrderActivity.class) == null){
                    Intent intent = new Intent(PaySucceedActivity.this, MyOrderActivity.class);
                    startActivity(intent);
                }

                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

                case R.id.btn_go_to_gif:

                    Intent intent = new Intent(PaySucceedActivity.this, IntegralGifActivity.class);
                    startActivity(intent);
                    // The forward slide is set for the gift screen, and the reverse slide is set
                    // again after finish().
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    break;
        }
    }



}

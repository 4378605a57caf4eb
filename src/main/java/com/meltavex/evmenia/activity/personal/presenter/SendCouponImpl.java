/*
 * Posts a parameter map built by the caller to the send_coupon endpoint and reports the result to
 * a SendCouponView. Nothing is added to params, so the caller must supply every field, including
 * any hash. On success the view shows the server msg and sendSuccess is called; on failure the
 * loading dialog closes and a tip is chosen from the error code.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.SendCouponView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SendCouponImpl extends BaseNetModelImpl implements SendCouponPre  {
    private final SendCouponView mySendCouponView;
    private HashMap<String, Boolean> userMap;

    public SendCouponImpl(SendCouponView mySendCouponView) {
        this.mySendCouponView = mySendCouponView;
    }


    @Override
    public void sendCoupon(HashMap<String, Object> params) {
        // Action 1 is the only one used, and getDataType and both callbacks ignore it.
        DataLoader loader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/send_coupon");
        info.setParams(params);
        loader.httpPost(info);
        mySendCouponView.showDialog("正在发送...");
    }

    @Override
    protected Type getDataType(int action) {
        // Every reply is parsed as a BaseResultInfo holding a String.
        return new TypeReference<BaseResultInfo<String>>() {
        }.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        mySendCouponView.showTips(jsonResult.getMsg(), Toast.LENGTH_LONG);
        mySendCouponView.sendSuccess();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        mySendCouponView.dismiss();
        // Switches on code, not action. Values 1400–1403 show fixed messages: enter a phone
        // number, no users in the chosen category, coupon expired or missing, and quantity must be
        // above zero. Any other value shows the server's msg.
        switch (code) {
            case 1400:
                mySendCouponView.showTips("请输入手机号码", Toast.LENGTH_LONG);
                break;
            case 1401:
                mySendCouponView.showTips("你选择的类别没有用户", Toast.LENGTH_LONG);
                break;
            case 1402:
                mySendCouponView.showTips("优惠券已过期或优惠券不存在", Toast.LENGTH_LONG);
                break;
            case 1403:
                mySendCouponView.showTips("发送数量必须大于零", Toast.LENGTH_LONG);
                break;
            default:
                mySendCouponView.showTips(message, Toast.LENGTH_LONG);
                break;
        }
    }
}

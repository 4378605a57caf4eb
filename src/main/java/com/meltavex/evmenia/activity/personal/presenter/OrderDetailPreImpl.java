/*
 * Loads one order's detail by POST and splits the result across three view callbacks: payment
 * detail, shipping address and the goods list. loadOrderData posts the hash and order id under
 * action LOAD_ORDER_DETAIL (0) and shows a progress dialog. Both callbacks dismiss that dialog and
 * ignore any other action.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.OrderDetailView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.MyOrderInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailPreImpl extends BaseNetModelImpl implements OrderDetailPre{
    private OrderDetailView orderDetailView;

    public OrderDetailPreImpl(OrderDetailView orderDetailView) {
        this.orderDetailView = orderDetailView;
    }

    @Override
    public void loadOrderData(String hash, String orderId) {
        // An empty or null order id shows a tip and sends nothing, so no dialog is opened.
        if(TextUtils.isEmpty(orderId)){
            orderDetailView.showTips("订单不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        DataLoader dataLoader = new DataLoader(this, LOAD_ORDER_DETAIL);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("order_id", orderId);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Order/get_order_info");
        info.setParams(params);
        dataLoader.httpPost(info);

        orderDetailView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<MyOrderInfo>>(){}.getType();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        orderDetailView.dismiss();
        // Only action 0, the detail request, is handled.
        if(action != 0){
            return;
        }
        // The data object is decoded with Gson straight from the raw body text, not taken from
        // jsonResult.
        JSONObject jsonObject = JSON.parseObject(bodyStr);
        String result = jsonObject.getString("data");
        MyOrderInfo myOrderInfo = new Gson().fromJson(result, MyOrderInfo.class);
        //给View刷新界面，支付详情
        orderDetailView.callBackPayDetail(myOrderInfo);
        //刷新收货人信息
        orderDetailView.callBackAddressInfo(myOrderInfo.getAddress_info());
        //刷新集合
        orderDetailView.callBackOrderList(myOrderInfo.getGoods_list());
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        orderDetailView.dismiss();
        if(action != 0){
            return;
        }
        // On failure the server message is shown as a tip, and the view is switched to its error
        // state.
        orderDetailView.showTips(message, Toast.LENGTH_SHORT);
        orderDetailView.loadError(true);
    }
}

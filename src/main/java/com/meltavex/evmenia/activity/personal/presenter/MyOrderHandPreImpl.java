/*
 * Sends the order-level actions from the order list screen (cancel, confirm installation, confirm
 * receipt, and put an order's goods back into the cart) as POST requests, and reports each outcome
 * to MyOrderView. Each request method builds a DataLoader with its own action number from 1 to 4.
 * It posts the hash and order id to a path under the application's API URL, then shows a progress
 * dialog. The callbacks receive that same action number, and both dismiss the dialog before
 * branching on it.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyOrderView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyOrderHandPreImpl extends BaseNetModelImpl implements MyOrderHandPre{
    /**
     * View that shows dialogs, tips, the empty state and refreshes; set once in the constructor
     * and used by the request methods and both callbacks.
     */
    private MyOrderView myOrderView;

    public MyOrderHandPreImpl(MyOrderView myOrderView) {
        this.myOrderView = myOrderView;
    }

    @Override
    public void clickBtn(OrderInfo orderInfo, String hash) {
        if(orderInfo == null || TextUtils.isEmpty(hash)){
            return;
        }
    }

    @Override
    public void canCelOrder(String hash, int orderId) {
        // Action 1 marks a cancel request: on success the server message is shown and the view
        // refreshes; on failure the view shows its empty state.
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("order_id", orderId);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Order/cancel_order");
        info.setParams(params);
        dataLoader.httpPost(info);
        myOrderView.showDialog("正在取消订单...");
    }

    @Override
    public void buyAgainToMyShop(OrderInfo orderInfo, String hash) {
        // A null order sends nothing and opens no dialog; the hash is not checked here.
        if(orderInfo == null) return;
        DataLoader dataLoader = new DataLoader(this, 4);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        // The order to copy is sent as order_again_id rather than order_id, to the cart list path,
        // under action 4.
        params.put("order_again_id", orderInfo.getOrder_id());
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Cart/get_cart_list");
        info.setParams(params);
        dataLoader.httpPost(info);
        myOrderView.showDialog("正在加入购物车...");
    }

    @Override
    public void confirmInstall(String hash, int orderId) {
        // Action 2 has the same request shape as cancel but uses the confirm_install path.
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("order_id", orderId);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Order/confirm_install");
        info.setParams(params);
        dataLoader.httpPost(info);
        myOrderView.showDialog("正在加载数据...");
    }

    @Override
    public void confirmOrder(String hash, int orderId) {
        // Action 3 is confirm receipt, and the callbacks treat it exactly like actions 1 and 2.
        DataLoader dataLoader = new DataLoader(this, 3);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hash", hash);
        params.put("order_id", orderId);
        info.setUrl(MyApplication.instance.getApiUrl()+ "/Shopapi/Order/confirm_order");
        info.setParams(params);
        dataLoader.httpPost(info);
        myOrderView.showDialog("正在确认收货...");
    }

    @Override
    protected Type getDataType(int action) {
        // All four actions expect a result whose data is a String; any other action number falls
        // through the switch and gets null.
        Type type = null;
        switch (action){
            case 1:
            case 2:
            case 3:
            case 4:
                //再次加入到购物车
                type = new TypeReference<BaseResultInfo<String>>(){}.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myOrderView.dismiss();
        switch (action){
            case 1://取消订单
            case 2://确认安装
            case 3://确认收货
                // Shows the server's own message for the state change, then asks the view to
                // refresh.
                myOrderView.showTips(jsonResult.getMsg(), Toast.LENGTH_SHORT);
                myOrderView.goToReflesh();
                break;
            case 4:
                // Action 4 ignores the server message, shows a fixed added-to-cart tip and asks
                // the view to send a broadcast instead of refreshing.
                myOrderView.showTips("已加入购物车", Toast.LENGTH_SHORT);
                myOrderView.goToSendBroadcast();
                break;

        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myOrderView.dismiss();
        switch (action){
            case 1:
            case 2:
            case 3:
                // A failure of one of the three state-change actions shows the empty state, not
                // the error text; only a failed cart request shows the message as a tip.
                myOrderView.loadEmpty(true);
                break;
            case 4:
                myOrderView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}

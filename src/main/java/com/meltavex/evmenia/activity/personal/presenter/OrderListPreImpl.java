package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.OrderType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.MyOrderView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表逻辑层实现类
 */
public class OrderListPreImpl extends BaseNetModelImpl implements OrderListPre {

    private MyOrderView myOrderView;            //视图实现类
    private List<OrderInfo> totalList;          //数据列表
    /**
     * Offset sent as start. It is reset to 0 on refresh and advanced by 15 for each load-more.
     */
    private int start = 0;                      //起始数
    /**
     * Decides whether a response replaces or extends totalList.
     */
    private boolean isFresh = true;             //是否刷新

    public OrderListPreImpl(MyOrderView myOrderView) {
        this.myOrderView = myOrderView;
        totalList = new ArrayList<>();
    }

    /**
     * 加载模式，刷新/加载更多
     *
     * @param isFresh 是否刷新
     */
    @Override
    public void loadMode(boolean isFresh) {
        this.isFresh = isFresh;
        if (isFresh) {
            start = 0;
        } else {
            start = start + 15;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadOrderList(String hash, OrderType orderType) {
        // The order status is also the request type. getDataType ignores it and always expects a
        // list of orders.
        DataLoader dl = new DataLoader(this, orderType.getOrderType());
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("order_status", orderType.getOrderType());
        params.put("start", start);
        params.put("page_size", 15);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_order_list_by_status");
        info.setParams(params);
        dl.httpPost(info);
    }

    /**
     * 返回json数据类型，不同请求返回不通的数据类型
     *
     * @param action 请求类型
     * @return Type
     */
    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<List<OrderInfo>>>() {
        }.getType();
    }

    /**
     * 请求成功后，调用该回调
     *
     * @param code       请求编号
     * @param action     请求类型
     * @param jsonResult 请求实体
     * @param bodyStr    请求结果json
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        myOrderView.dismiss();

        OrderInfo[] orderArray = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"),
                OrderInfo[].class);
        List<OrderInfo> list = new ArrayList<>();
        Collections.addAll(list, orderArray);
        // A refresh drops earlier pages before the new page is appended.
        if (isFresh) {
            totalList.clear();
        }
        totalList.addAll(list);
        // The view receives only this page, not the accumulated totalList.
        myOrderView.callBackOrderList(list, null);
    }

    /**
     * 请求失败后，调用该回调
     *
     * @param code    请求编号
     * @param action  请求类型
     * @param message 错误信息
     * @param bodyStr 网络错误信息，只有网络错误时，该值不为空
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        myOrderView.dismiss();
        // A failed refresh keeps nothing, so the empty state is shown. A failed load-more keeps
        // the earlier pages, steps the offset back and hides the empty state.
        if (isFresh) {
            totalList.clear();
        } else {
            start = start - 15;
        }
        if (totalList.size() == 0) {
            myOrderView.callBackOrderList(null, null);
            myOrderView.loadEmpty(true);
        } else {
            myOrderView.loadEmpty(false);
        }
    }
}

/*
 * Loads return orders ten at a time and the return-policy tips for a ReturnGoodsListView, posting
 * each request through DataLoader with an action id that the base class passes back to getDataType
 * and the callbacks. Order pages build up in totalList: a refresh resets pageIndex to 0 and clears
 * the list once its reply arrives, while a load-more advances pageIndex by ten and appends.
 * isFlesh records only the kind of the latest order request, so both callbacks act on whatever
 * loadOrderList set last. Only the order request shows a loading dialog, though every callback
 * dismisses it.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.ReturnGoodsTipsInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.ReturnGoodsListView;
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

public class ReturnGoodsListPreImpl extends BaseNetModelImpl implements ReturnGoodsListPre {

    private ReturnGoodsListView            returnGoodsListView;
    /**
     * The same list object is passed to callBackOrderList each time, so the view receives all
     * pages loaded since the last refresh.
     */
    private List<OrderInfo>                totalList         = new ArrayList<>();
    /**
     * Offset sent as "start": 0 after a refresh, then 10, 20 and so on.
     */
    private int                            pageIndex         = 0;
    private boolean                        isFlesh           = false;

    public ReturnGoodsListPreImpl(ReturnGoodsListView returnGoodsListView) {
        this.returnGoodsListView = returnGoodsListView;
    }

    @Override
    public void loadReturnGoodsTips() {
        DataLoader loader = new DataLoader(this, LOAD_RETURN_GOODS_TIPS);
        HttpInfo info = new HttpInfo();
        // The tips request sends an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/get_return_information");
        info.setParams(map);
        loader.httpPost(info);
    }

    @Override
    public void loadOrderList(String hash, boolean isFlesh) {
        // Stored because the reply handlers need it: onDataCallback clears totalList, and
        // requestFailed skips the step back, only when this was a refresh.
        this.isFlesh = isFlesh;
        if (isFlesh)
            pageIndex = 0;
        else
            pageIndex += 10;
        DataLoader loader = new DataLoader(this, LOAD_ORDER_LIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("start", pageIndex);
        map.put("page_size", 10);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Order/get_return_goods_list");
        info.setParams(map);
        loader.httpPost(info);
        returnGoodsListView.showDialog("正在加载数据...");
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case LOAD_ORDER_LIST:
                type = new TypeReference<BaseResultInfo<List<OrderInfo>>>() {
                }.getType();
                break;
            case LOAD_RETURN_GOODS_TIPS:
                type = new TypeReference<BaseResultInfo<ReturnGoodsTipsInfo>>() {
                }.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        returnGoodsListView.dismiss();
        switch (action) {

            case LOAD_ORDER_LIST:
                // The raw body is read again here instead of jsonResult. Only "code" 0 updates the
                // list; any other code is dropped without telling the view. A body without "code"
                // makes the unboxing throw.
                JSONObject jsonObject = JSON.parseObject(bodyStr);
                Integer integer = jsonObject.getInteger("code");
                if (integer == 0) {
                    // The data field is parsed with Gson as an array, then copied into a list so
                    // it can be added to totalList.
                    OrderInfo[] orderInfos = new Gson().fromJson(jsonObject.getString
                            ("data"), OrderInfo[].class);
                    ArrayList<OrderInfo> orderInfos1 = new ArrayList<>();
                    Collections.addAll(orderInfos1, orderInfos);
                    // The clear waits for a successful reply, so after a refresh the old rows stay
                    // in totalList until the new page arrives.
                    if (isFlesh)
                        totalList.clear();
                    totalList.addAll(orderInfos1);
                    returnGoodsListView.callBackOrderList(totalList);
                }
                break;
            case LOAD_RETURN_GOODS_TIPS:
                // Unlike the order case, the tips are read from the raw body's data field without
                // looking at code and are passed straight to the view.
                JSONObject jsonObject1 = JSON.parseObject(bodyStr);
                Gson gson = new Gson();
                ReturnGoodsTipsInfo returnGoodsTipsInfo = gson.fromJson(jsonObject1.getString
                        ("data"), ReturnGoodsTipsInfo.class);
                returnGoodsListView.callBackReturnGoodsTips(returnGoodsTipsInfo);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        returnGoodsListView.dismiss();
        if (action == LOAD_ORDER_LIST) {
            // Only a load-more steps back: a failed request at 20 returns pageIndex to 10, so the
            // next load-more asks for 20 again. A failed tips request just closes the dialog, with
            // no loadError.
            if (!isFlesh)
                pageIndex -= 10;
            returnGoodsListView.loadError(true);
        }
    }
}

/*
 * Requests one page of recommended goods for a given hash and hands the parsed list to the view.
 * setUpGoodsRecommenPreList posts the request through DataLoader, tagged with
 * LOAD_GOODS_RECOMMEND. The base class then calls onDataCallback with the raw body on success, or
 * requestFailed on failure. A non-empty list goes to loadGoodsListSucceed, an empty list to
 * loadEmpty, and a failed request to loadError.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.SignMovementsView;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignMovementsPreImpl extends BaseNetModelImpl implements SignMovementsPre {
    private final SignMovementsView signMovementsView;

    public SignMovementsPreImpl(SignMovementsView view) {
        signMovementsView = view;
    }

    @Override
    public void setUpGoodsRecommenPreList(String id) {
        // The action tag given here comes back as the action argument of the callbacks; with only
        // one request kind, the callbacks never check it.
        DataLoader loader = new DataLoader(this, LOAD_GOODS_RECOMMEND);
        HttpInfo info = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        // The offset and size are constants (offset 0, 24 items), so repeated calls fetch the same
        // first slice for the hash.
        param.put("start", 0);
        param.put("page_size", 24);
        param.put("hash", id);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/may_like");
        info.setParams(param);
        loader.httpPost(info);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The status is read from the raw body rather than from jsonResult; any nonzero code is
        // dropped without telling the view.
        int statusCode = JSON.parseObject(bodyStr).getInteger("code");
        if (statusCode == 0) {
            Type type = new TypeToken<List<HomeGoodsInfo>>() {
            }.getType();
            List<HomeGoodsInfo> list = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), type);
            // An empty data array such as "[]" gives size 0, so the view shows its empty state
            // instead of the list.
            if (list.size() > 0) {
                signMovementsView.loadGoodsListSucceed(list);
            } else {
                signMovementsView.loadEmpty(true);
            }
        }
    }

    @Override
    protected Type getDataType(int action) {
        return new TypeReference<BaseResultInfo<List<HomeGoodsInfo>>>() {
        }.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        signMovementsView.loadError(true);
    }
}

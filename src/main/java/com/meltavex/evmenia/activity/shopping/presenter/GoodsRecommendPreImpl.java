/*
 * Fetches a "may like" goods list for a user hash and reports it to GoodsRecommendView.
 * setUpGoodsRecommenPreList posts the request, and the response comes back through onDataCallback,
 * which reads "code" from the raw body and, on 0, decodes "data" with Gson into HomeGoodsInfo
 * items. A non-empty list goes to loadGoodsListSucceed and an empty one goes to loadEmpty(true). A
 * failed request reaches requestFailed, which calls loadError(true).
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsRecommendView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsRecommendPreImpl extends BaseNetModelImpl implements GoodsRecommendPre {

    private final GoodsRecommendView goodsRecommendView;

    public GoodsRecommendPreImpl(GoodsRecommendView goodsRecommendView) {
        this.goodsRecommendView = goodsRecommendView;
    }

    @Override
    public void setUpGoodsRecommenPreList(String hash) {
        // Uses action 1, the only request this class makes, so the callbacks never check the
        // action.
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        // Always the first page: start 0 with 24 items, so no later page is ever requested from
        // here.
        param.put("start", 0);
        param.put("page_size", 24);
        param.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/may_like");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        JSONObject jsonObject = JSON.parseObject(bodyStr);
        int code = jsonObject.getInteger("code");
        // With a nonzero code the view is told nothing, so neither the list, the empty state nor
        // the error state is shown.
        if (code == 0) {
            Gson gson = new Gson();
            List<HomeGoodsInfo> homeGoodsInfos = gson.fromJson(JSON.parseObject(bodyStr).getString("data"), new TypeToken<List<HomeGoodsInfo>>() {
            }.getType());
            if (homeGoodsInfos.size() > 0) {
                goodsRecommendView.loadGoodsListSucceed(homeGoodsInfos);
            } else {
                goodsRecommendView.loadEmpty(true);
            }

        }
    }

    @Override
    protected Type getDataType(int action) {
        // The action is ignored because there is only one request; onDataCallback does not use the
        // jsonResult this type describes and parses bodyStr itself.
        return new TypeReference<BaseResultInfo<List<HomeGoodsInfo>>>() {
        }.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        goodsRecommendView.loadError(true);
    }
}

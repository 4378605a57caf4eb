/*
 * Loads the parameter rows of one goods item by goods id and shows them in ParameterView. loadData
 * posts the request and opens a loading dialog; onDataCallback and requestFailed both close that
 * dialog before doing anything else, so it closes on every outcome. On code 0 the "data" array is
 * decoded with Gson and copied into a list for updateParameterList, while a failed request shows
 * loadError(true).
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import evmenia.library.GoodParameterInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.fragment.ParameterView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterPreImpl extends BaseNetModelImpl implements ParameterPre {

    private ParameterView parameterView;

    public ParameterPreImpl(ParameterView parameterView) {
        this.parameterView = parameterView;
    }

    @Override
    public void loadData(int goodsId) {
        DataLoader dataLoader = new DataLoader(this, LOAD_PARAMETER);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("goods_id", goodsId);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/get_goods_attr");
        httpInfo.setParams(param);
        dataLoader.httpPost(httpInfo);
        parameterView.showDialog("正在加载数据...");
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        parameterView.dismiss();
        JSONObject jsonObject = JSON.parseObject(bodyStr);
        int code = jsonObject.getInteger("code");
        // A nonzero code only closes the dialog; unlike requestFailed, it shows no error state.
        if (code == 0) {
            List<GoodParameterInfo> goodParameterInfos = new ArrayList<>();
            Gson gson = new Gson();
            // Decoding to an array and copying with Collections.addAll yields a mutable ArrayList;
            // an empty "data" array still reaches updateParameterList as an empty list.
            Collections.addAll(goodParameterInfos, gson.fromJson(jsonObject.getString("data"), GoodParameterInfo[].class));
            parameterView.updateParameterList(goodParameterInfos);
        }
    }

    @Override
    protected Type getDataType(int action) {
        // Names the list envelope for the action; the callback above decodes bodyStr directly
        // instead of reading jsonResult.
        return new TypeReference<BaseResultInfo<List<GoodParameterInfo>>>() {
        }.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        parameterView.dismiss();
        parameterView.loadError(true);
    }
}

/*
 * Loads the spike goods list from the promotion endpoint and shows it on a LimitedSpikeView.
 * loadLimitedSpikeGoods posts an empty request tagged LoadLimitedSpikeGoods. The success callback
 * decodes the data field as a SpikeGoods array. An empty array, a nonzero code and a request
 * failure all end in setEmptyView, and both callbacks call dismiss before anything else.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.fragment.LimitedSpikeView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.SpikeGoods;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LimitedSpikePreImpl extends BaseNetModelImpl implements LimitedSpikePre {

    private LimitedSpikeView limitedSpikeView;

    public LimitedSpikePreImpl(LimitedSpikeView limitedSpikeView) {
        this.limitedSpikeView = limitedSpikeView;
    }

    /**
     * 秒限时购商品
     */
    public void loadLimitedSpikeGoods() {
        // This action id from the interface is what getDataType and both callbacks switch on.
        DataLoader dataLoader = new DataLoader(this, LoadLimitedSpikeGoods);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Promotion/seckills");
        info.setParams(params);
        dataLoader.httpPost(info);
    }


    @Override
    protected Type getDataType(int action) {
        switch (action) {
            case LoadLimitedSpikeGoods:
                // A raw BaseResultInfo type is enough here because the goods are decoded from
                // bodyStr in onDataCallback, not from the typed result.
                return new TypeReference<BaseResultInfo>() {
                }.getType();
            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        limitedSpikeView.dismiss();

        switch (action) {
            case LoadLimitedSpikeGoods:
                Gson gson = new Gson();
                // Code 0 means success, and the data field is then read as a JSON array; e.g. an
                // array of two objects gives a two-element SpikeGoods array.
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    SpikeGoods[] spikeGoods = gson.fromJson(JSON.parseObject(bodyStr).getString("data"), SpikeGoods[].class);
                    // Zero goods shows the empty view instead of an empty list.
                    if (spikeGoods.length > 0) {
                        limitedSpikeView.showLimitedSpikeGoods(spikeGoods);
                    } else {
                        limitedSpikeView.setEmptyView();
                    }
                } else {
                    limitedSpikeView.setEmptyView();
                }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        limitedSpikeView.dismiss();
        switch (action) {
            case LoadLimitedSpikeGoods:
                // A request failure shows the empty view and passes no message to the user.
                limitedSpikeView.setEmptyView();
                break;
        }
    }
}

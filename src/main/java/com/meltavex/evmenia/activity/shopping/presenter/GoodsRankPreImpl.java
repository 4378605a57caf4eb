/*
 * Fetches the hot-rank goods list with a POST that has no parameters and reports the result to a
 * GoodsRankView. onDataCallback reads the raw body again: code 0 with a non-empty data list goes
 * to loadGoodsListSucceed, an empty list goes to loadEmpty, and any other code makes no view call.
 * A failed request always sets the error state, and no loading dialog is opened or closed.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.activity.shopping.fragment.GoodsRankView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GoodsRankPreImpl extends BaseNetModelImpl implements GoodsRankPre{
    private final GoodsRankView goodsRankView;

    public GoodsRankPreImpl(GoodsRankView goodsRankView) {
          this.goodsRankView = goodsRankView;
    }

    @Override
    public void setUpGoodsRankPreList() {
        DataLoader dataLoader = new DataLoader(this,LOAD_GOODS_RECOMMEND);
        HttpInfo httpInfo = new HttpInfo();
        // The params map stays empty, so the endpoint gets no filter or paging values.
        HashMap<String,Object> params = new HashMap<>();
        httpInfo.setUrl(MyApplication.instance.getApiUrl() +"/Shopapi/Goods/get_hot_rank_goods");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The code field is read through fastjson, and the data list is parsed with Gson using a
        // TypeToken so that items are built as HomeGoodsInfo.
        if(JSON.parseObject(bodyStr).getInteger("code").intValue()==0){
            Gson gson = new Gson();
            String result = JSON.parseObject(bodyStr).getString("data");

            List<HomeGoodsInfo> list = gson.fromJson(result, new TypeToken<List<HomeGoodsInfo>>() {}.getType());
            if(list.size()>0){
                goodsRankView.loadGoodsListSucceed(list);
            }else{
                goodsRankView.loadEmpty(true);
            }
        }
    }

    @Override
    protected Type getDataType(int action) {
        // onDataCallback parses bodyStr itself and never reads jsonResult.
        return new TypeReference<BaseResultInfo<List<HomeGoodsInfo>>>() {
        }.getType();
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        goodsRankView.loadError(true);
    }
}

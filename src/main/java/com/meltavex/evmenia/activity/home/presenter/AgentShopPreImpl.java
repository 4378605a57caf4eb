/*
 * Fetches a brand's shop details and a paged, searchable goods list over HTTP POST and hands the
 * parsed results to an AgentShopView. Each request is tagged with SHOP_INFO or GOODS_LIST, and the
 * success and failure callbacks switch on that tag to pick the parser and the view method. Goods
 * paging runs on shared state: loadMode sets isFresh and the start offset, loadGoodsList sends the
 * current offset, and the goods response either replaces or extends totalList depending on
 * isFresh. Call loadMode before loadGoodsList so the offset and the refresh flag match the request
 * in flight.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.util.Log;

import evmenia.library.BrandInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.AgentShopView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentShopPreImpl extends BaseNetModelImpl implements AgentShopPre{
    private AgentShopView agentShopView;
    /**
     * Accumulates every page received since the last fresh load; the view is handed this same
     * instance each time.
     */
    private List<GoodsInfo> totalList;
    /**
     * True for a refresh from offset 0, false for load-more; it is read again when the response
     * arrives to decide clearing and rollback.
     */
    private boolean  isFresh = true;
    /**
     * Offset of the next goods page, stepping by the fixed page size of 10.
     */
    private int start = 0;

    public AgentShopPreImpl(AgentShopView agentShopView) {
        this.agentShopView = agentShopView;
        totalList = new ArrayList<>();
    }

    @Override
    public void loadShopInfo(String id) {
        // The action code tags this request so onDataCallback and requestFailed can route its
        // result.
        DataLoader dataLoader = new DataLoader(this,SHOP_INFO);
        HttpInfo httpInfo = new HttpInfo();

        Map<String,Object> map = new HashMap<>();
        map.put("brand_id",id);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Brand/get_brand_info");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadGoodsList(String id, String search, String sort) {
        DataLoader dataLoader = new DataLoader(this,GOODS_LIST);
        HttpInfo httpInfo = new HttpInfo();

        Map<String,Object> map = new HashMap<>();
        map.put("brand_id",id);
        map.put("search_key",search);
        // start is whatever loadMode last set; page_size must stay 10 to match the step used in
        // loadMode and requestFailed.
        map.put("start",start);
        map.put("page_size",10);
        map.put("sort",sort);

        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Brand/get_search_brand_street_goods_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadMode(boolean isFresh) {
        this.isFresh = isFresh;
        // Example: a fresh call sets 0, then two load-more calls give 10 and then 20.
        if(isFresh){
            start = 0;
        }else {
            start+=10;
        }
        Log.i("jsh","start:" + start);
    }

    @Override
    protected Type getDataType(int action) {
        // Unknown action codes yield null.
        Type type = null;
        switch (action){
            case SHOP_INFO:
                type = new TypeReference<BaseResultInfo<BrandInfo>>(){}.getType();
                break;
            case GOODS_LIST:
                type = new TypeReference<BaseResultInfo<List<GoodsInfo>>>(){}.getType();
                break;
        }
        return type;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The view's dismiss runs first for every action, even when parsing later yields nothing.
        agentShopView.dismiss();
        switch (action){
            case SHOP_INFO:
                Gson gson = new Gson();
                // BrandInfo is parsed from the raw "data" field, so jsonResult is not used here.
                String data = JSON.parseObject(bodyStr).getString("data");
                BrandInfo brandInfo = gson.fromJson(data,BrandInfo.class);
                agentShopView.shopInfoCallBackSucceed(brandInfo);
                break;
            case GOODS_LIST:
                List<GoodsInfo> goodsInfoList = null;
            // On a refresh the old pages are cleared before parsing, so a response with a non-zero
            // code or bad JSON still leaves totalList empty.
            if(isFresh){
                totalList.clear();
            }
            try {
                JSONObject o = new JSONObject(bodyStr);
                // Only code 0 produces a list; any other code or a JSONException leaves
                // goodsInfoList null, and the view is not called.
                if(o.getInt("code") == 0){
                    Gson g = new Gson();
                    GoodsInfo[] goodsInfos = g.fromJson(o.getString("data"),GoodsInfo[].class);
                    goodsInfoList= new ArrayList<>();
                    Collections.addAll(goodsInfoList,goodsInfos);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new page is appended: with 10 items held and 10 received on load-more, the view
            // gets 20.
            if(goodsInfoList != null){
                totalList.addAll(goodsInfoList);
                agentShopView.goodsListCallBack(totalList);
            }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        agentShopView.dismiss();
        switch (action){
            case SHOP_INFO:
                agentShopView.shopInfoCallBackErro();
                break;
            case GOODS_LIST:
                agentShopView.goodsListCallBackFaild();
                // A failed refresh empties the list and shows the empty state; a failed load-more
                // undoes its +10, so start 20 falls back to 10 and a retry asks for the same page.
                if(isFresh){
                    totalList.clear();
                    agentShopView.loadEmpty(true);
                }else {
                    start-=10;
                }
                break;
        }
    }
}

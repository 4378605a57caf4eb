/*
 * Loads the hot brand list page by page for a HotBrandView and keeps the running total.
 * loadDataModel sets isFresh and moves start by 40, and then loadHotBrandList posts with action
 * HOT_BRAND_LIST. The reply is parsed into BrandInfo objects and appended to totalList, which a
 * fresh load clears first, and the whole list goes to the view. A failed fresh load empties the
 * view's list, while a failed load-more steps start back.
 */
package com.meltavex.evmenia.activity.home.presenter;

import evmenia.library.BrandInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.HotBrandView;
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

public class HotBrandPreImpl extends BaseNetModelImpl implements HotBrandPre {

    /**
     * Holds every page loaded since the last fresh load; the view always receives this whole list,
     * not only the new page.
     */
    private List<BrandInfo> totalList;
    private int start = 0;
    /**
     * Shows 40 brands per page: a load-more from 0 asks for offset 40, and a failure there returns
     * start to 0.
     */
    private int page_size = 40;
    private HotBrandView hotBrandView;
    private boolean isFresh;

    public HotBrandPreImpl(HotBrandView homeView) {
        this.hotBrandView = homeView;
        totalList = new ArrayList<>();

    }

    @Override
    public void loadHotBrandList() {
        // Sends the start set by the last loadDataModel call, so call that first.
        DataLoader dataLoader = new DataLoader(this, HOT_BRAND_LIST);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("page_size", page_size);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_hot_brand_list");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    @Override
    public void loadDataModel(boolean isFresh) {
        this.isFresh = isFresh;
        if (isFresh) {
            start = 0;
        } else {
            start += page_size;
        }
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case HOT_BRAND_LIST:
                type = new TypeReference<BaseResultInfo<List<BrandInfo>>>() {
                }.getType();
                return type;
        }
        return type;

    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        hotBrandView.dismiss();
        switch (action) {
            case HOT_BRAND_LIST:
                if (isFresh) {
                    totalList.clear();
                }
                List<BrandInfo> brandInfos = new ArrayList<>();
                // Reads the data array straight from bodyStr without checking the code field.
                BrandInfo[] brandInfoList = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), BrandInfo[].class);
                Collections.addAll(brandInfos, brandInfoList);
                totalList.addAll(brandInfos);
                hotBrandView.loadHotBrandListSucceed(totalList);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        hotBrandView.dismiss();
        switch (action) {
            case HOT_BRAND_LIST:
                hotBrandView.loadHotBrandListFaild();
                // After the failure callback, a fresh load publishes an empty list so stale brands
                // disappear.
                if (isFresh) {
                    totalList.clear();
                    hotBrandView.loadHotBrandListSucceed(totalList);
                } else {
                    start -= page_size;
                }
                break;
        }
    }
}

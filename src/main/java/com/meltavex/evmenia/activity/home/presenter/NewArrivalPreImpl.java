/*
 * Loads new-arrival goods one page at a time and keeps the accumulated list for a NewArrivalView.
 * Callers first set the mode with loadDataModel, which resets or advances the start offset. They
 * then call loadNewArrivalList, which posts start and page_size. On success the page is appended
 * to totalList, after clearing it on a refresh, and the whole list goes to the view. On a
 * load-more failure, the offset is rolled back so the same page can be requested again.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.NewArrivalView;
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

public class NewArrivalPreImpl extends BaseNetModelImpl implements
        NewArrivalPre {

    private NewArrivalView newArrivalView;

    //pull info
    private boolean isFresh = false;
    /**
     * Offset of the first item in the next request; it starts at 0 and moves in steps of
     * page_size.
     */
    public int start = 0;
    /**
     * Items per page; with 20, pages begin at offsets 0, 20, 40 and so on.
     */
    public int page_size = 20;

    /*总共list*/
    private List<GoodsInfo> totalList;

    public NewArrivalPreImpl(NewArrivalView newArrivalView) {
        this.newArrivalView = newArrivalView;
        // The list is created once and reused: refreshes clear it rather than replace it, so the
        // view receives the same list instance each time.
        totalList = new ArrayList<>();
    }

    /**
     * 加载新品列表
     */
    @Override
    public void loadNewArrivalList() {
        DataLoader dataLoader = new DataLoader(this, NEW_ARRIVAL_LIST);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        // Sends the current offset, so loadDataModel must run first to choose the page.
        params.put("start", start);
        params.put("page_size", page_size);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_new_goods_list");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    /**
     * Load data begin process in list
     */
    @Override
    public void loadDataModel(boolean isFresh) {
        // The mode is remembered so the callbacks know whether to clear the list or roll back the
        // offset. A refresh resets start to 0; load-more adds page_size, e.g. 0 becomes 20 and
        // then 40.
        this.isFresh = isFresh;
        if (this.isFresh) {
            start = 0;
        } else {
            start += page_size;
        }
    }

    @Override
    protected Type getDataType(int action) {
        switch (action) {
            case NEW_ARRIVAL_LIST:
                return new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {
                }.getType();
            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        newArrivalView.dismiss();
        switch (action) {
            case NEW_ARRIVAL_LIST:
                //pull load, if data need to refresh, clear data
                if (isFresh) {
                    // Clearing happens before the code check, so a refresh answered with a nonzero
                    // code leaves an empty list that is not sent to the view.
                    totalList.clear();
                }

                JSONObject jsonObject = JSON.parseObject(bodyStr);

                if (jsonObject.getInteger("code") == 0) {
                    Gson gson = new Gson();
                    GoodsInfo[] goodsInfos = gson.fromJson(jsonObject.getString("data"), GoodsInfo[].class);
                    // New items are appended after earlier pages, and the view gets the full
                    // accumulated list, not just this page.
                    Collections.addAll(totalList, goodsInfos);
                    newArrivalView.loadNewArrivalListSucceed(totalList);
                }

                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        newArrivalView.dismiss();
        switch (action) {
            case NEW_ARRIVAL_LIST:
                // The view hears of the failure first, then the list state is repaired.
                newArrivalView.loadNewArrivaListFaild();
                //pull load, if data need to refresh, clear data
                if (isFresh) {
                    // A failed refresh clears the list and sends it to the view as an empty
                    // result.
                    totalList.clear();
                    newArrivalView.loadNewArrivalListSucceed(totalList);
                } else {
                    // Load-more undoes the bump made in loadDataModel, e.g. 40 back to 20, so the
                    // next attempt asks for the same page.
                    start -= page_size;
                }
                break;
        }
    }
}

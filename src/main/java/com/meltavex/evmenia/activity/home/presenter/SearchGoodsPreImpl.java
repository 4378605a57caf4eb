/*
 * Joins a network list of hot searches with a search history kept in an xUtils database. Hot
 * searches are posted with a fixed start of 0 and a page size of 20 and returned to
 * SearchGoodsView as a list. Reading and clearing the history run as Runnables posted to a Handler
 * made in the constructor, so they run on that Handler's thread. After a clear, the history is
 * queried again so the view receives the emptied list.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.os.Handler;

import evmenia.library.SearchKeyInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchGoodsPreImpl extends BaseNetModelImpl implements SearchGoodsPre {

    private SearchGoodsView searchGoodsView;
    private Handler handler;

    public SearchGoodsPreImpl(SearchGoodsView view) {
        searchGoodsView = view;
        // The no-argument Handler binds to the calling thread's Looper. The constructor must
        // therefore run on a thread that has one, and both Runnables execute there.
        handler = new Handler();
    }

    @Override
    public void loadHotSearchList() {
        DataLoader task = new DataLoader(this, LOAD_HOT_SEARCH);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", 0);
        params.put("page_size", 20);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Public/get_hot_search");
        info.setParams(params);
        task.httpPost(info);
    }

    @Override
    public void loadSearchHistory() {
        handler.post(runQueryHistory);
    }

    @Override
    public void clearHistory() {
        handler.post(runClearHistory);
    }

    /**
     * Orders by _id descending and keeps 9 rows, so the view gets at most the 9 newest entries. A
     * DbException leaves the view without a call.
     */
    Runnable runQueryHistory = new Runnable() {
        @Override
        public void run() {
            try {
                List<SearchKeyInfo> historyList = x.getDb(MyApplication.instance.getDaoConfig()).selector(SearchKeyInfo.class)
                        .orderBy("_id", true)
                        .limit(9).findAll();
                searchGoodsView.callBackSearchHistory(historyList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Deletes every SearchKeyInfo row, then posts the history query so the view refreshes to the
     * emptied list.
     */
    Runnable runClearHistory = new Runnable() {
        @Override
        public void run() {
            try {
                x.getDb(MyApplication.instance
                        .getDaoConfig()).delete(SearchKeyInfo.class);
                handler.post(runQueryHistory);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case LOAD_HOT_SEARCH:
                type = new TypeReference<BaseResultInfo<List<SearchKeyInfo>>>() {
                }.getType();
                break;
        }
        return type;
    }

    /**
     * Unlike the other presenters, this does not check "code" before reading "data". fastjson
     * pulls "data" out as a string, and Gson turns it into an array.
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        switch (action) {
            case LOAD_HOT_SEARCH:
                JSONObject json = JSON.parseObject(bodyStr);
                SearchKeyInfo[] hotList = new Gson().fromJson(json.getString("data"), SearchKeyInfo[].class);
                List<SearchKeyInfo> resultList = new ArrayList<>();
                Collections.addAll(resultList, hotList);
                searchGoodsView.callBackHotSearchList(resultList);
                break;
        }
    }

    /**
     * Failures of the hot-search request are ignored and the view is not told.
     */
    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
    }
}

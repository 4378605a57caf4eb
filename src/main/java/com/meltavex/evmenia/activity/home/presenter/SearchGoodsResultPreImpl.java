/*
 * Builds goods-search and banner requests for the shop API and turns the responses into calls on
 * the search-results view. setSearchStyle and resetSearchStyle hold the filter fields that
 * loadGoodsResultList sends with the current page. loadDataModel must run before a paged load: it
 * sets isFresh and moves page, and the callbacks read isFresh to decide whether to clear a list
 * before appending. Action 1 fills totalList with search results, action 2 passes banner data on
 * as a raw string, and action 3 fills totalGoodsList with new goods. Each callback first dismisses
 * the loading dialog that was shown when the request was sent.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsResultPreImpl extends BaseNetModelImpl implements SearchGoodsResultPre {

    private SearchGoodsResultView searchGoodsResultView;
    private boolean isFresh = false;
    private List<GoodsInfo> totalList; //显示给用户看的List
    /**
     * Holds only the most recent page from an action-3 response; it is a fixed-size list backed by
     * the parsed array.
     */
    private List<GoodsInfo> newGoodsList;
    /**
     * Collects action-3 goods across pages, so an empty response can tell a first load from a
     * later page.
     */
    private List<GoodsInfo> totalGoodsList;
    /**
     * Page number, starting at 1; moved by loadDataModel and stepped back by an action-1 failure
     * during load more.
     */
    public int page = 1;
    public int limit = 20;
    /**
     * Filter values default to empty strings until setSearchStyle replaces them;
     * loadGoodsResultList sends the id fields exactly as stored.
     */
    private String cat1_id = "";
    private String brand_id = "";
    private String space_id = "";
    private String style_id = "";
    private String call_id = "";
    private String price = "";
    private String style_name = "";

    public SearchGoodsResultPreImpl(SearchGoodsResultView searchGoodsResultView) {
        this.searchGoodsResultView = searchGoodsResultView;
        totalList = new ArrayList<>();
        newGoodsList = new ArrayList<>();
        totalGoodsList = new ArrayList<>();
    }

    @Override
    public void setSearchStyle(String style_name, String price, String cat_id, String brand_id, String space_id, String style_id, String call_id) {
        this.brand_id = brand_id;
        this.call_id = call_id;
        this.cat1_id = cat_id;
        this.space_id = space_id;
        this.style_id = style_id;
        this.price = price;
        this.style_name = style_name;
    }

    @Override
    public void resetSearchStyle() {
        this.brand_id = "";
        this.call_id = "";
        this.cat1_id = "";
        this.space_id = "";
        this.style_id = "";
        this.price = "";
        this.style_name = "";
    }

    @Override
    public void search(
            HashMap<String, Object> map
    ) {
        // Action 1 sends the response to the totalList branch of the callbacks, so search and
        // loadGoodsResultList share one result list.
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        // Writes the field page into the caller's map, so the map is changed in place and keeps
        // this key afterwards.
        map.put("page", page);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/getGoodsList");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        searchGoodsResultView.showDialog("正在加载数据...");
    }

    @Override
    public void searchNewGoods(
            HashMap<String, Object> map,
            int page
    ) {
        // Action 3 routes the response into newGoodsList and totalGoodsList; the page comes from
        // the argument, not from the field.
        DataLoader dataLoader = new DataLoader(this, 3);
        HttpInfo httpInfo = new HttpInfo();
        map.put("page", page);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/getGoodsList");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        searchGoodsResultView.showDialog("正在加载数据...");
    }

    @Override
    public void loadAd(int newOrSale) {
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo httpInfo = new HttpInfo();
        // 2 selects the sale-price banner and 3 the new-goods banner; both are answered through
        // the action-2 branch.
        switch (newOrSale) {
            case 2:
                httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/salePriceBanner");
                break;
            case 3:
                httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/newGoodsBanner");
                break;
        }
        dataLoader.httpPost(httpInfo);
    }


    @Override
    public void loadGoodsResultList(final String sort, String searchKey
    ) {
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", 20);
        map.put("sort", sort);
        map.put("search_key", TextUtils.isEmpty(searchKey) ? "" : searchKey);
        map.put("cat1_id", cat1_id);
        map.put("brand_id", brand_id);
        map.put("space_id", space_id);
        map.put("style_id", style_id);
        map.put("call_id", call_id);
        // The label "500以下" is sent as the range "0-500"; any other non-empty price is passed
        // through unchanged.
        if ("500以下".equals(price)) {
            map.put("price", "0-500");
        } else {
            map.put("price", TextUtils.isEmpty(price) ? "" : price);
        }
        map.put("style_name", TextUtils.isEmpty(style_name) ? "" : style_name);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Goods/getGoodsList");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        searchGoodsResultView.showDialog("正在加载数据...");
    }

    @Override
    public void loadDataModel(boolean ISFRESH) {
        isFresh = ISFRESH;
        // Example: after page 3 is loaded, a load more sets page to 4, and a refresh sets it back
        // to 1.
        if (ISFRESH) {
            page = 1;
        } else {
            page++;
        }
    }


    //******************************************回调区域******************************************//
    @Override
    protected Type getDataType(int action) {
        Type dataType = null;
        // Actions 1 and 3 expect a list of GoodsInfo, action 2 an untyped result, and any other
        // action yields null.
        switch (action) {
            case 1:
            case 3:
                dataType = new TypeReference<BaseResultInfo<List<GoodsInfo>>>() {
                }.getType();
                break;
            case 2:
                dataType = new TypeReference<BaseResultInfo>() {
                }.getType();
                break;
        }
        return dataType;
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        searchGoodsResultView.dismiss();
        switch (action) {
            case 1:
                // Clearing happens before the body is parsed, so a refresh whose code is not 0
                // leaves totalList empty and the view is not called.
                if (isFresh) {
                    totalList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        GoodsInfo[] goodsInfoList = new Gson().fromJson(data.toString(), GoodsInfo[].class);
                        // Rows from each page are appended, and the view receives the same list
                        // instance every time.
                        Collections.addAll(totalList, goodsInfoList);
                        searchGoodsResultView.loadResultListSucceed(totalList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        LogUtil.showLargeLog(jsonObject.toString(), 2000, "tag");
                        //这个广告位一整条数据的格式。
                        String ad = jsonObject.getString("data");
                        // The data value is handed over as a string for the view to parse.
                        searchGoodsResultView.loadAdResult(ad);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                if (isFresh) {
                    totalGoodsList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        LogUtil.showLargeLog(jsonObject.toString(), 1000, "tag");
                        JSONArray data = jsonObject.getJSONArray("data");
                        GoodsInfo[] goodsInfoList = new Gson().fromJson(data.toString(), GoodsInfo[].class);
                        // The view gets only this page, while totalGoodsList keeps the full set
                        // for the empty check below.
                        newGoodsList = Arrays.asList(goodsInfoList);
                        searchGoodsResultView.loadNewGoodsResultListSucceed(newGoodsList);
                        Collections.addAll(totalGoodsList, goodsInfoList);
                    } else {
                        // A non-zero code with nothing loaded yet reports true; with rows already
                        // loaded it reports false, so they stay on screen.
                        if (totalGoodsList.size() == 0) {
                            totalGoodsList.clear();
                            searchGoodsResultView.loadEmpty(true);
                        } else {
                            searchGoodsResultView.loadEmpty(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        searchGoodsResultView.dismiss();
        switch (action) {
            case 1:
                // On failure, a refresh empties the list and reports true, while a load more steps
                // the page back, keeps its rows and reports false.
                if (isFresh) {
                    totalList.clear();
                    searchGoodsResultView.loadEmpty(true);
                } else {
                    page--;
                    searchGoodsResultView.loadEmpty(false);
                }
                break;
            case 2:
                searchGoodsResultView.loadADFailed();
                break;
            // Unlike action 1, no page is stepped back here, because searchNewGoods takes its page
            // as an argument.
            case 3:
                if (isFresh) {
                    totalGoodsList.clear();
                    searchGoodsResultView.loadEmpty(true);
                } else {
                    searchGoodsResultView.loadEmpty(false);
                }
                break;
        }
    }

    @Override
    public void handlerData(Message msg, int action, String bodyStr) {
        // Adds nothing and only passes the message to the base class.
        super.handlerData(msg, action, bodyStr);
    }
}

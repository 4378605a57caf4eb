/*
 * Loads the user's favourite stores page by page, tracks which entries are selected, and removes
 * them through the network layer. Each request is built with a DataLoader tagged 1 (refresh), 2
 * (next page) or 3 (delete). getDataType, onDataCallback and requestFailed switch on the same
 * tags, so all four must stay in step. totalList is the one list shared by every path, and it is
 * handed back to the view after each change.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.StoreFavoriteView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.StoreInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreFavoritePreImpl extends BaseNetModelImpl implements StoreFavoritePre {
    private StoreFavoriteView storeFavoriteView;
    /**
     * Accumulates every page received so far. Refresh clears it, load-more appends to it, and
     * delete removes selected entries in place, so the view always receives this same instance.
     */
    private List<StoreInfo> totalList = new ArrayList<>();
    /**
     * Page number last requested, 1-based. Refresh resets it and each load-more advances it before
     * sending.
     */
    private int startPage = 1;

    public StoreFavoritePreImpl(StoreFavoriteView storeFavoriteView) {
        this.storeFavoriteView = storeFavoriteView;
    }

    @Override
    public void loadReflesh(String hash) {
        // Restarting at page 1 matches the tag-1 success handler, which replaces the list instead
        // of appending.
        startPage = 1;
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("p", startPage);
        map.put("pagesize", 15);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/store_collect");
        info.setParams(map);
        dataLoader.httpPost(info);
        storeFavoriteView.showDialog("正在加载数据...");
    }

    @Override
    public void loadMore(String hash) {
        // Incremented before sending so the request asks for the next page, and a tag-2 failure
        // decrements it again. Example: after a refresh (p=1) this sends p=2; if that fails, the
        // next attempt sends p=2 again.
        startPage++;
        DataLoader dataLoader = new DataLoader(this, 2);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("p", startPage);
        map.put("pagesize", 15);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/store_collect");
        info.setParams(map);
        dataLoader.httpPost(info);
        storeFavoriteView.showDialog("正在加载数据...");
    }

    @Override
    public void deleteFavorite(String hash, String storeId) {
        DataLoader dataLoader = new DataLoader(this, 3);
        HttpInfo info = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("hash", hash);
        map.put("store_id", storeId);
        // The act value selects the uncollect operation on collect_action, and the reply is
        // handled under tag 3.
        map.put("act", "uncollect");
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/collect_action");
        info.setParams(map);
        dataLoader.httpPost(info);
        storeFavoriteView.showDialog("正在加载数据...");

    }

    @Override
    public void updateCheckItemState(StoreInfo info) {
        // Toggles only the first entry equal to the given one: 1 becomes 0, and any other value
        // becomes 1. The view is asked to refresh only when a match is found.
        for (StoreInfo storeInfo : totalList) {
            if (info.equals(storeInfo)) {
                if (storeInfo.getIs_select() == 1) storeInfo.setIs_select(0);
                else storeInfo.setIs_select(1);
                storeFavoriteView.updateSeletState();
                break;
            }
        }
    }

    @Override
    public void handleDelete() {
        // Builds a comma-separated id list of the selected stores; for example, selected ids 5 and
        // 9 give "5,9". The first id gets no leading comma because the string is still empty at
        // that point.
        String storeIdList = "";
        for (StoreInfo storeInfo : totalList) {
            if (storeInfo.getIs_select() == 1) {
                if (TextUtils.isEmpty(storeIdList))
                    storeIdList = String.valueOf(storeInfo.getStore_id());
                else storeIdList += ("," + storeInfo.getStore_id());
            }
        }
        // With nothing selected, the user sees a tip and the view's delete handler is not called.
        if (TextUtils.isEmpty(storeIdList)) {
            storeFavoriteView.showTips("请选择要删除的店铺", Toast.LENGTH_SHORT);
            return;
        }
        storeFavoriteView.handlerDelete(storeIdList);
    }

    /**
     * Runs after a successful delete reply and drops every entry still flagged as selected. It
     * removes through the iterator, so removing during the traversal does not throw
     * ConcurrentModificationException. An empty result switches the view to its empty state.
     */
    private void updateDeleteList() {
        Iterator<StoreInfo> iter = totalList.iterator();
        while (iter.hasNext()) {
            StoreInfo storeInfo = iter.next();
            if (storeInfo.getIs_select() == 1) iter.remove();
        }
        storeFavoriteView.callBackList(totalList);
        if (totalList.size() == 0) storeFavoriteView.loadEmpty(true);
    }


    @Override
    protected Type getDataType(int action) {
        Type resultType = null;
        switch (action) {
            case 1:
            case 2:
                // Refresh and load-more share the paged list type, while delete expects a string
                // payload; any other tag yields null.
                resultType = new TypeReference<BaseResultInfo<List<StoreInfo>>>() {
                }.getType();
                break;
            case 3:
                resultType = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
        }
        return resultType;
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The loading dialog shown by every request is dismissed before any branch runs.
        storeFavoriteView.dismiss();
        switch (action) {
            case 1:
                // Parses the raw body rather than jsonResult. A code of 0 means success, and then
                // data is read by Gson as a StoreInfo array. A nonzero code leaves both the list
                // and the view unchanged.
                JSONObject object = JSON.parseObject(bodyStr);
                int code = object.getInteger("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    StoreInfo[] info = gson.fromJson(object.getString("data"), StoreInfo[].class);
                    ArrayList<StoreInfo> list = new ArrayList<>();
                    Collections.addAll(list, info);
                    totalList.clear();
                    totalList.addAll(list);
                    // An empty first page shows the empty state instead of the list.
                    if (totalList.size() == 0) storeFavoriteView.loadEmpty(true);
                    else storeFavoriteView.callBackList(totalList);
                }
                break;
            case 2:
                JSONObject object1 = JSON.parseObject(bodyStr);
                int code1 = object1.getInteger("code");
                if (code1 == 0) {
                    Gson gson = new Gson();
                    StoreInfo[] info = gson.fromJson(object1.getString("data"), StoreInfo[].class);
                    ArrayList<StoreInfo> list = new ArrayList<>();
                    Collections.addAll(list, info);
                    // Appends to the earlier pages; an empty page here just re-sends the unchanged
                    // list.
                    totalList.addAll(list);
                    storeFavoriteView.callBackList(totalList);
                }
                break;
            case 3:
                updateDeleteList();
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Refresh failures show the error state, load-more failures also roll back startPage, and
        // delete failures show the server message as a tip.
        storeFavoriteView.dismiss();
        switch (action) {
            case 1:
                storeFavoriteView.loadError(false);
                break;
            case 2:
                startPage--;
                storeFavoriteView.loadError(false);
                break;
            case 3:
                storeFavoriteView.showTips(message, Toast.LENGTH_SHORT);
                break;
        }
    }
}

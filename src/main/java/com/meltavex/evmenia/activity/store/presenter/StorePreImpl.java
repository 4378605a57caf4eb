/*
 * Drives the main store page through a StoreMainView. Each request method posts to an endpoint
 * under the API base URL and is tagged with one of the four StorePre action constants. The
 * callbacks route each response to the view by that constant. Store detail and base info responses
 * are mapped with Gson and passed to the view, or reported as failures. The favorite toggle
 * updates the view's favorite state and shows a tip. Every response and failure dismisses the view
 * before anything else.
 */
package com.meltavex.evmenia.activity.store.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.StoreMainView;
import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.StoreFirstInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StorePreImpl extends BaseNetModelImpl implements StorePre {

    private StoreMainView storeMainView;

    public StorePreImpl(StoreMainView storeMainView) {
        this.storeMainView = storeMainView;
    }

    @Override
    public void loadStoreInfo(String storeId) {
        DataLoader dataLoader = new DataLoader(this, LOAD_STORE_INFO);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", storeId);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/index");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void loadStoreBaseInfo(int storeId, String hash) {
        DataLoader dataLoader = new DataLoader(this, LOAD_BASE_STORE_INFO);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        // Unlike loadStoreInfo, this method sends the store id as an int, together with hash.
        params.put("store_id", storeId);
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/get_store_info");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void loadAllShopInfo(String keyWord) {
        DataLoader dataLoader = new DataLoader(this, LOAD_All_SHOP_INFO);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        // keyWord is appended directly to the API base URL as the path, and the parameter map is
        // sent empty.
        info.setUrl(MyApplication.instance.getApiUrl() + keyWord);
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void upDateStoreFavorite(StoreBaseInfo storeBaseInfo, String hash,String store_id) {
        DataLoader dataLoader = new DataLoader(this, UPDATE_STORE_STORE_FAVORITE);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        params.put("store_id", store_id);
        // The action sent is the opposite of the current state: a has_collect of "0" sends
        // collect, and any other value, such as "1", sends uncollect.
        if (storeBaseInfo.getHas_collect().equals("0")) {
            params.put("act", "collect");
        } else {
            params.put("act", "uncollect");
        }
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/collect_action");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    public void updateFavorite(boolean isFavorite) {
        // Only forwards the flag to the view; no request is made.
        storeMainView.updateFavorite(isFavorite);
    }


    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case LOAD_STORE_INFO:
                type = new TypeReference<BaseResultInfo<StoreFirstInfo>>() {
                }.getType();
                break;
            case LOAD_BASE_STORE_INFO:
                type = new TypeReference<BaseResultInfo<StoreBaseInfo>>() {
                }.getType();
                break;
            case UPDATE_STORE_STORE_FAVORITE:
                type = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
            // LOAD_All_SHOP_INFO uses the same StoreFirstInfo wrapper as LOAD_STORE_INFO, and an
            // unmatched action returns null.
            case LOAD_All_SHOP_INFO:
                type = new TypeReference<BaseResultInfo<StoreFirstInfo>>() {
                }.getType();
                break;
        }
        return type;
    }


    @Override
    protected void onDataCallback(final int code, int action, BaseResultInfo jsonResult, final String bodyStr) {
        storeMainView.dismiss();
        switch (action) {
            case LOAD_STORE_INFO:
                LogUtil.showLargeLog(bodyStr, 2500, "StoreFirst");
                // The raw body is parsed with fastjson to read code. On 0, its data field is
                // re-read as a string and mapped with Gson; otherwise the view gets the failure
                // callback.
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    StoreFirstInfo storeFirstInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), StoreFirstInfo.class);
                    storeMainView.loadStoreFirstInfo(storeFirstInfo);
                } else {
                    storeMainView.loadStoreDataFailured();
                }
                break;
            case LOAD_BASE_STORE_INFO:
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    StoreBaseInfo storeBaseInfo = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), StoreBaseInfo.class);
                    storeMainView.loadStoreDataSuccess(storeBaseInfo);
                } else {
                    storeMainView.loadStoreDataFailured();
                }
                break;
            case LOAD_All_SHOP_INFO:
                // This response is only logged, and the view receives nothing but dismiss.
                LogUtil.showLargeLog(bodyStr, 3900, "allStore");
                break;
            case UPDATE_STORE_STORE_FAVORITE:
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    String tips = JSON.parseObject(bodyStr).getString("data");
                    // The new favorite state comes from the server's data text. Only an exact
                    // match with this text sets it to true, and any other text sets it to false.
                    // The tip is then shown in both cases.
                    if (tips.equals("收藏成功！")) {
                        storeMainView.updateFavorite(true);
                    } else {
                        storeMainView.updateFavorite(false);
                    }
                    storeMainView.showTips(tips, Toast.LENGTH_SHORT);
                } else {
                    // On a nonzero code the favorite state is left unchanged, and the msg field is
                    // shown instead.
                    storeMainView.showTips(JSON.parseObject(bodyStr).getString("msg"), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void requestFailed(final int code, int action, final String message, String bodyStr) {
        storeMainView.dismiss();
        switch (action) {
            // Both load actions share the no-argument failure callback, so the error message is
            // not passed on.
            case LOAD_STORE_INFO:
            case LOAD_BASE_STORE_INFO:
                storeMainView.loadStoreDataFailured();
                break;
            // Failure codes other than 1502 leave the favorite state unchanged and show no tip.
            case UPDATE_STORE_STORE_FAVORITE:
                // 1502: the store is already in the favorites
                if (code == 1502) {
                    storeMainView.updateFavorite(true);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Posts a keyword store search to the shop API and reports the parsed store array, or a failure,
 * to the view. loadStoreData tags the request with LOAD_SEARCH_STORE_DATA, which getDataType and
 * onDataCallback switch on. No paging state is kept here; the caller supplies the page on each
 * call.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.SearchStoreView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.StoreInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchStorePreImpl extends BaseNetModelImpl implements SearchStorePre {

    private SearchStoreView searchStoreView;

    public SearchStorePreImpl(SearchStoreView searchStoreView) {
        this.searchStoreView = searchStoreView;
    }

    @Override
    public void loadStoreData(String key, int page) {
        DataLoader dataLoader = new DataLoader(this, LOAD_SEARCH_STORE_DATA);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> map = new HashMap<>();
        // The page is sent under the key "p", not "page" as in the goods search.
        map.put("p", page);
        map.put("search_key", key);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/shop_list");
        httpInfo.setParams(map);
        dataLoader.httpPost(httpInfo);
        searchStoreView.showDialog("正在加载数据...");
    }


    //******************************************回调区域******************************************//
    @Override
    protected Type getDataType(int action) {
        Type dataType = null;
        switch (action) {
            case LOAD_SEARCH_STORE_DATA:
                dataType = new TypeReference<BaseResultInfo<List<StoreInfo>>>() {
                }.getType();
                break;
        }
        return dataType;
    }

    @Override
    protected void onDataCallback(int resultCode, int action, BaseResultInfo jsonResult, String bodyStr) {
        searchStoreView.dismiss();
        switch (action) {
            case LOAD_SEARCH_STORE_DATA:
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // Logs the whole body in chunks of 3900 characters under the given tag before
                    // the code is checked.
                    LogUtil.showLargeLog(bodyStr, 3900, "搜索到的store");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // data is read as a string and then parsed by Gson into a StoreInfo array.
                        StoreInfo[] storeInfoList = new Gson().fromJson(jsonObject.getString("data"), StoreInfo[].class);
                        // An empty array is reported like a non-zero code, through
                        // loadSearchStoreFailed.
                        if (storeInfoList.length > 0) {
                            searchStoreView.loadSearchStoreSucces(storeInfoList);
                        } else {
                            searchStoreView.loadSearchStoreFailed();
                        }
                    } else {
                        searchStoreView.loadSearchStoreFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        searchStoreView.dismiss();
        // Every failure, whatever its action, shows the server message as a short toast.
        searchStoreView.showTips(message, Toast.LENGTH_SHORT);
    }
}

/*
 * Posts a store goods query and hands the parsed goods list back to a StoreAllShopView.
 * loadShopInfoforType builds the POST and tags it with LOAD_STORE_ALL_SHOP. The response then
 * comes back through onDataCallback or requestFailed. Each of these first dismisses the view, then
 * reports either success with the goods or a failure.
 */
package com.meltavex.evmenia.activity.store.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.store.activity.StoreAllShopView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.StoreGoods;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StoreAllShopPreImpl extends BaseNetModelImpl implements StoreAllShopPre {

    private StoreAllShopView storeAllShopView;

    public StoreAllShopPreImpl(StoreAllShopView storeAllShopView) {
        this.storeAllShopView = storeAllShopView;
    }

    @Override
    public void loadShopInfoforType(String storeId, String type, String keys,int page) {
        // The action value 1 passed here is the value the callback switches below compare against
        // to route this response.
        DataLoader dataLoader = new DataLoader(this, LOAD_STORE_ALL_SHOP);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("link_type", type);
        params.put("link_data", keys);
        // The page number is sent under the key p, while link_type and link_data carry the type
        // and keys arguments unchanged.
        params.put("p", page);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/get_jump_info");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    protected Type getDataType(int action) {
        switch (action) {
            // StorePre.LOAD_STORE_INFO is 1, the same number as LOAD_STORE_ALL_SHOP, so this
            // request maps to the BaseResultInfo<StoreGoods> type; any other action gets null.
            case StorePre.LOAD_STORE_INFO:
                return new TypeReference<BaseResultInfo<StoreGoods>>() {
                }.getType();
            default:
                return null;
        }
    }


    @Override
    protected void onDataCallback(final int code, int action, BaseResultInfo jsonResult, final String bodyStr) {
        storeAllShopView.dismiss();
        switch (action) {
            case LOAD_STORE_ALL_SHOP:
                LogUtil.showLargeLog(bodyStr, 2500, "StoreALLSHOP");
                // Success needs a code of 0 in the raw body, read with fastjson; the data field is
                // then read back as a string and mapped onto StoreGoods with Gson.
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    StoreGoods storeGoods = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), StoreGoods.class);
                    // An empty goods list with code 0 goes to the same no-argument failure
                    // callback as a nonzero code.
                    if(storeGoods.getGoods().size()>0){
                        storeAllShopView.loadShopDataSuccess(storeGoods.getGoods());//加载商品列表
                    }else{
                        storeAllShopView.loadShopDataFailured();
                    }
                } else {
                    storeAllShopView.loadShopDataFailured();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void requestFailed(final int code, int action, final String message, String bodyStr) {
        storeAllShopView.dismiss();
        switch (action) {
            case LOAD_STORE_ALL_SHOP:
                storeAllShopView.loadShopDataFailured(message);
                break;
            default:
                break;
        }
    }
}

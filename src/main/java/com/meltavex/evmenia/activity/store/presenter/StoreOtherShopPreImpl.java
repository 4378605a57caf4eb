/*
 * Posts either a store goods query or a store content query and reports the results to a
 * StoreOtherShopView. Each load method tags its DataLoader with its own action constant.
 * getDataType, onDataCallback and requestFailed switch on that constant to pick the response type
 * and the view callback. Every response or failure first dismisses the view.
 */
package com.meltavex.evmenia.activity.store.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.store.activity.StoreOtherShopView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.StoreGoods;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StoreOtherShopPreImpl extends BaseNetModelImpl implements StoreOtherShopPre {

    private StoreOtherShopView storeOtherShopView;

    public StoreOtherShopPreImpl(StoreOtherShopView storeOtherShopView) {
        this.storeOtherShopView = storeOtherShopView;
    }
    //获取店铺 其他 商品数据
    @Override
    public void loadShopInfoForGoods(String storeId, String type, String keys,int page) {
        // Uses action 1 and sends store_id, link_type, link_data and the page under p to the
        // get_jump_info endpoint.
        DataLoader dataLoader = new DataLoader(this, LOAD_STORE_OTHER_SHOP);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("link_type", type);
        params.put("link_data", keys);
        params.put("p", page);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Decoration/get_jump_info");
        info.setParams(params);
        dataLoader.httpPost(info);
    }
    //获取店铺 文章数据
    @Override
    public void loadShopInfoForArticle(String storeId, String keys) {
        // Action 2 routes this response to the article branches; only store_id and link_data are
        // sent, with no type or page.
        DataLoader dataLoader = new DataLoader(this, LOAD_STORE_OTHER_Article);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("link_data", keys);
        info.setUrl(MyApplication.instance.getApiUrl() +"/Shopapi/Decoration/content_info");
        info.setParams(params);
        dataLoader.httpPost(info);
    }

    @Override
    protected Type getDataType(int action) {
        Type type = null;
        switch (action) {
            case LOAD_STORE_OTHER_SHOP:
                type=new TypeReference<BaseResultInfo<StoreGoods>>() {}.getType();
                break;
            case LOAD_STORE_OTHER_Article:
                // The article response is typed with a String payload, and unmatched actions leave
                // type null.
                type=new TypeReference<BaseResultInfo<String>> () {}.getType();
                break;
                default:
        }
        return type;
    }


    @Override
    protected void onDataCallback(final int code, int action, BaseResultInfo jsonResult, final String bodyStr) {
        storeOtherShopView.dismiss();
        switch (action) {
            case LOAD_STORE_OTHER_SHOP:
                // Only a code of 0 with a non-empty goods list reaches the success callback; a
                // zero code with no goods and a nonzero code both go to the no-argument failure
                // callback.
                if (JSON.parseObject(bodyStr).getInteger("code") == 0) {
                    StoreGoods storeGoods = new Gson().fromJson(JSON.parseObject(bodyStr).getString("data"), StoreGoods.class);
                    if(storeGoods.getGoods().size()>0){
                        storeOtherShopView.loadShopOtherDataForGoodsSuccess(storeGoods.getGoods());//加载商品列表
                    }else{
                        storeOtherShopView.loadShopOtherDataFailured();
                    }
                } else {
                    storeOtherShopView.loadShopOtherDataFailured();
                }
                break;
            case LOAD_STORE_OTHER_Article:
                // A successful article response is only logged under the LOAD_STORE_OTHER tag, and
                // no view method besides dismiss is called.
                LogUtil.showLargeLog(bodyStr, 2500, "LOAD_STORE_OTHER");
                break;
            default:
                break;
        }
    }


    @Override
    protected void requestFailed(final int code, int action, final String message, String bodyStr) {
        storeOtherShopView.dismiss();
        switch (action) {
            case LOAD_STORE_OTHER_SHOP:
            // Both actions fall through to the same failure callback, which receives the request's
            // error message.
            case LOAD_STORE_OTHER_Article:
                storeOtherShopView.loadShopOtherDataFailured(message);
                break;
            default:
                break;
        }
    }
}

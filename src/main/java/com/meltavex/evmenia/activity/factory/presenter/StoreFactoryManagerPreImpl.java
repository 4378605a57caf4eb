/*
 * Fetches a store's order counts and passes them to a StoreFactoryManagerView. loadOrderCount
 * posts the hash through a DataLoader tagged with LOAD_ORDER_COUNT (0). BaseNetModelImpl then asks
 * getDataType for the reply type and calls either onDataCallback or requestFailed with that same
 * action. Both callbacks call the view's dismiss first. Success builds a FactoryOrderCount from
 * the reply's data member, and failure shows the message as a short tip.
 */
package com.meltavex.evmenia.activity.factory.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.factory.activity.StoreFactoryManagerView;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.FactoryOrderCount;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺分厂总后台
 */
public class StoreFactoryManagerPreImpl extends BaseNetModelImpl implements StoreFactoryManagerPre {
    private StoreFactoryManagerView storeFactoryManangerView;

    public StoreFactoryManagerPreImpl(StoreFactoryManagerView storeFactoryManagerView) {
        this.storeFactoryManangerView = storeFactoryManagerView;
    }

    @Override
    public void loadOrderCount(String hash) {
        // A null or empty hash returns with no request. In that case neither callback runs and
        // dismiss is not called, so the view stays as the caller left it.
        if(TextUtils.isEmpty(hash))
            return;

        DataLoader dataLoader = new DataLoader(this, LOAD_ORDER_COUNT);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();

        params.put("hash", hash);
        // The endpoint is appended to the base API URL held by the MyApplication instance, so
        // instance must be set before this runs.
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/SubStore/orderCount");
        info.setParams(params);

        dataLoader.httpPost(info);
    }

    @Override
    protected Type getDataType(int action) {
        switch(action){
            case LOAD_ORDER_COUNT:
                // The base class uses this type for action 0 only. Any other action gets null.
                return new TypeReference<BaseResultInfo<FactoryOrderCount>>(){}.getType();

            default:
                return null;
        }
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // dismiss runs before the action check, so it runs for every reply, whatever its action.
        storeFactoryManangerView.dismiss();

        if(action == 0){
            LogUtil.v(bodyStr);
            // The raw body is reparsed instead of using jsonResult. Only its "data" member, as a
            // JSON string, goes to Gson.
            JSONObject jsonObject = JSON.parseObject(bodyStr);
            String json = jsonObject.getString("data");

            // Gson returns null for null input, so a reply without a data member passes null to
            // setUpOrderCount.
            FactoryOrderCount factoryOrderCount = new Gson().fromJson(json, FactoryOrderCount.class);
            storeFactoryManangerView.setUpOrderCount(factoryOrderCount);
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        storeFactoryManangerView.dismiss();

        if(action == 0){
            // The tip shows the failure message for action 0; other actions only get the dismiss
            // above.
            storeFactoryManangerView.showTips(message, Toast.LENGTH_SHORT);
        }
    }
}

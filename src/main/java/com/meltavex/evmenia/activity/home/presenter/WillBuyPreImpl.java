/*
 * Loads the must-buy list page by page and forwards each successful response to the view. Callers
 * first call loadDataModel to choose a refresh (offset reset to 0) or the next page (offset
 * advanced by page_size). They then call loadWillBuyList to post the request with the current
 * start. The base class answers with onDataCallback or requestFailed, and both dismiss the view's
 * progress indicator first. getDataModel lets the caller ask whether the last load was a refresh.
 */
package com.meltavex.evmenia.activity.home.presenter;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.activity.WillBuyView;
import com.meltavex.evmenia.activity.home.entity.MustBuyList;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.SpaceAndStyleInfo;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WillBuyPreImpl extends BaseNetModelImpl implements WillBuyPre {
    /**
     * Offset of the next page. It is public, so it can be read or set from outside, but within
     * this class only loadDataModel changes it.
     */
    public int start = 0;
    private int page_size = 20;
    private WillBuyView willBuyView;
    private List<MustBuyList> totalList;
    private boolean isFresh = false;


    public WillBuyPreImpl(WillBuyView willBuyView) {
        this.willBuyView = willBuyView;
        totalList = new ArrayList<MustBuyList>();
    }

    @Override
    public void loadWillBuyList() {
        DataLoader loader = new DataLoader(this, loadWillBuyList);
        HttpInfo info = new HttpInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("page_size", page_size);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Index/must_buy");
        info.setParams(params);
        loader.httpPost(info);
    }

    @Override
    public void loadDataModel(boolean isFresh) {
        this.isFresh = isFresh;
        if (isFresh) {
            start = 0;
        } else {
            // Example with page_size 20: a refresh followed by two next-page loads sends start
            // values 0, 20 and 40.
            start = start + page_size;
        }
    }

    @Override
    public boolean getDataModel() {
        return isFresh;
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        willBuyView.dismiss();
        List<SpaceAndStyleInfo.ListBean> temp = new ArrayList<>();
        // Action 0 is the loadWillBuyList constant used as the DataLoader tag.
        if (action == 0) {
            if (isFresh) {
                totalList.clear();
            }
            try {
                JSONObject object = new JSONObject(bodyStr);
                int statusCode = object.getInt("code");
                // The data object is parsed with Gson straight from the raw body. A nonzero code
                // or malformed JSON leaves the view alone apart from the earlier dismiss.
                if (statusCode == 0) {
                    MustBuyList info = new Gson().fromJson(object.getString("data"), MustBuyList.class);
                    willBuyView.setUpWillBuyDataSuccess(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected Type getDataType(int action) {
        if (action == 0) {
            return new TypeReference<BaseResultInfo<SpaceAndStyleInfo>>() {
            }.getType();
        }
        return null;
    }


    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        willBuyView.dismiss();
    }
}
